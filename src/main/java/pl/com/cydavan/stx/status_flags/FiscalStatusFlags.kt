package pl.com.cydavan.stx.status_flags

// Starsze bity wartości (0x10000000 i wyżej) oznaczają grupę, pozostałe - flagę w grupie
internal class FiscalStatusFlags {
    /**
     * Each value packs a group and a flag: bits 28-30 (value ushr 28) give the group, 1 to 4, or 0
     * when no group bits are set. The low 28 bits (value and 0x0FFFFFFF) hold at most one flag
     * bit. For example, 0x31000000 is group 3 with flag 0x01000000, and 0x20000000 is group 2 with
     * no flag bit at all. Bit 31 is never set, so every value stays a positive Int.
     */
    companion object {
        /** Błąd automatycznej synchronizacji czasu */
        internal val FLAG_AUTO_TIME_SYNCHRONIZATION_ERROR: Int = 0x48000000

        /** Błąd synchronizacji czasu przez użytkownika */
        internal val FLAG_USER_TIME_SYNCHRONIZATION_ERROR: Int = 0x44000000

        /** Wykryto zmianę danych w bazie danych */
        internal val FLAG_CHANGED_DATA_IN_DATA_BASE: Int = 0x42000000

        /** Brak producenta */
        internal val FLAG_NO_PRODUCER: Int = 0x30000001

        /** Błąd JJStore */
        internal val FLAG_JJSTORE_ERROR: Int = 0x30000002

        /**
         * Group 3, flag 0x4 (bit 2). No other group 3 value uses this bit.
         */
        internal val FLAG_READ_WRITE: Int = 0x30000004

        /** Tryb szkoleniowy */
        internal val FLAG_TRAINING_MODE: Int = 0x30000008

        /** Tryb współpracy z komputerem */
        internal val FLAG_PC_MODE: Int = 0x30000010

        /** Wydruk testowy */
        internal val FLAG_TEST_PRINTOUT: Int = 0x30000020

        /** Pamięć PM zamknięta */
        internal val FLAG_PM_CLOSED: Int = 0x30000040

        /** Błąd NIP w certyfikacie urządzenia */
        internal val _MY_CERTIFICATE_NIP_ERROR: Int = 0x30000080

        /** Błąd wysyłania dokumentów */
        internal val FLAG_DOC_UPLOAD_ERR: Int = 0x30000100

        /** Błąd łańcucha paragonów anulowanych */
        internal val FLAG_CANCEL_RCPT_CHAIN_ERROR: Int = 0x30000200

        /** Błąd łańcucha paragonów */
        internal val FLAG_RCPT_CHAIN_ERROR: Int = 0x30000400

        /** Nieprawidłowy certyfikat */
        internal val FLAG_CERTIFICATE_INVALID: Int = 0x30000800

        /** Błąd unikalności certyfikatu urządzenia */
        internal val FLAG_MY_CERTIFICATE_UNIQUE_ERROR: Int = 0x30001000

        /** Token w stanie offline */
        internal val FLAG_STATE_TOKEN_OFFLINE: Int = 0x30002000

        /** Błąd stanu tokena SP */
        internal val FLAG_SP_TOKEN_STATE_ERROR: Int = 0x30004000

        /** Błędne dane z SP */
        internal val FLAG_ERROR_DATA_FROM_SP: Int = 0x30008000

        /** Błąd identyfikatora PM */
        internal val FLAG_PM_ID_ERR: Int = 0x30010000

        /** Błąd zgodności FM i PM */
        internal val FLAG_FM_PM_COMPATIBILITY_ERR: Int = 0x30020000

        /** Błąd inicjalizacji FM */
        internal val FLAG_FM_INIT_ERR: Int = 0x30040000

        /** Błąd inicjalizacji SA */
        internal val FLAG_SA_INIT_ERR: Int = 0x30080000

        /** Pamięć FM pełna */
        internal val FLAG_FM_FULL: Int = 0x30100000

        /** Pamięć PM do wymiany */
        internal val FLAG_PM_FOR_REPLACE: Int = 0x30200000

        /** Pamięć PM pełna */
        internal val FLAG_PM_FULL: Int = 0x30400000

        /** TPM niezainicjalizowany */
        internal val FLAG_TPM_UNINITIALIZED_ERR: Int = 0x30800000

        /** Błąd zgodności TPM */
        internal val FLAG_TPM_COMPATIBILITY_ERR: Int = 0x31000000

        /** Błąd inicjalizacji PM */
        internal val FLAG_PM_INIT_ERR: Int = 0x32000000

        /** Błąd numeru PM */
        internal val FLAG_PM_NUMBER_ERR: Int = 0x34000000

        /** Błąd unikalności PM */
        internal val FLAG_PM_UNIQUE_ERR: Int = 0x38000000

        /** Błąd w zmiennych systemowych  */
        internal val FLAG_ERR_SYSTEMVAR: Int = 0x22000000

        /** Błąd repozytorium obiektów  */
        internal val FLAG_ERR_REPO_OBJECTS: Int = 0x21000000

        /** Błąd w obiekcie AmebaFiscalDocsSha */
        internal val FLAG_ERR_CLASSAMEBAFISCALDOCSSHA: Int = 0x20800000

        /** Błąd w obiekcie DocumentData */
        internal val FLAG_ERR_CLASSDOCUMENTDATA: Int = 0x20400000

        /** Błąd indeksu danych zdarzeń */
        internal val FLAG_ERR_EVENTDATAINDEX: Int = 0x20200000

        /** Błąd danych wieloczęściowych PM */
        internal val FLAG_ERR_PMMULTIPARTDATA: Int = 0x20100000

        /**
         * Group 2, flag 0x80000, which is 1 shl 19, matching the number in the name.
         */
        internal val FLAG_D_19: Int = 0x20080000

        /**
         * Group 2, flag 0x40000, which is 1 shl 18.
         */
        internal val FLAG_D_18: Int = 0x20040000

        /** Błąd adresów FM */
        internal val FLAG_ERR_AMEBAFMADDRESSES: Int = 0x20020000

        /**
         * Group 2, flag 0x10000, which is 1 shl 16. Bit 17 of this group is
         * FLAG_ERR_AMEBAFMADDRESSES.
         */
        internal val FLAG_D_16: Int = 0x20010000

        /** Błąd w obiekcie pomocniczym fiskalizacji  */
        internal val FLAG_ERR_AMEBAFISCALIZATIONAUX: Int = 0x20008000

        /** Błąd w głównym obiekcie fiskalizacji */
        internal val FLAG_ERR_AMEBAFISCALIZATIONMAIN: Int = 0x20004000

        /** Błąd systemu plików */
        internal val FLAG_ERR_AMEBAFS: Int = 0x20002000

        /**
         * Group 2, flag 0x1000 (bit 12).
         */
        internal val FLAG_ERR_GLSTATUS: Int = 0x20001000

        /**
         * Group 2, flag 0x800 (bit 11).
         */
        internal val FLAG_ERR_RECACK: Int = 0x20000800

        /**
         * Group 2, flag 0x400 (bit 10).
         */
        internal val FLAG_ERR_RECKEY: Int = 0x20000400

        /**
         * Group 2, flag 0x200 (bit 9).
         */
        internal val FLAG_ERR_NXTCUR: Int = 0x20000200

        /** Błąd przelicznika walut */
        internal val FLAG_ERR_EQUIV: Int = 0x20000100

        /**
         * Group 2, flag 0x80 (bit 7). It lies between currency (bit 6) and the currency converter
         * (bit 8).
         */
        internal val FLAG_ERR_CARRIER: Int = 0x20000080

        /** Błąd waluty */
        internal val FLAG_ERR_CURRENCY: Int = 0x20000040

        /** Błąd licznika zerowań */
        internal val FLAG_ERR_RESETS: Int = 0x20000020

        /** Błąd obrotu ogólnego  */
        internal val FLAG_ERR_GRANDTOTAL: Int = 0x20000010

        /** Błąd obrotu */
        internal val FLAG_ERR_TURNOVER: Int = 0x20000008

        /** Błąd stawek podatkowych */
        internal val FLAG_ERR_TAXES: Int = 0x20000004

        /** Błąd parametrów użytkownika  */
        internal val FLAG_ERR_USER_DATA: Int = 0x20000002

        /** Błąd zmiennych fiskalnych */
        internal val FLAG_ERR_FISCAL_VAR: Int = 0x20000001

        /** Praca z fakturami */
        internal val FLAG_C_WITH_INVOICES: Int = 0x10000800

        /**
         * Group 2, flag 0x04000000, which is bit 26 as the name says. It sits between bit 25
         * (FLAG_ERR_SYSTEMVAR) and bit 27 (FLAG_ERR_INDEX_OBJECT), although it is declared after
         * the group 1 value above it.
         */
        internal val FLAG_ERR_26: Int = 0x24000000

        /** Błąd indeksu obiektów */
        internal val FLAG_ERR_INDEX_OBJECT: Int = 0x28000000

        /** Uszkodzona pamięć */
        internal val FLAG_MEM_CORRUPT: Int = 0x20000000

        /** test długi */
        internal val FLAG_C_LONGTEST: Int = 0x10000001

        /** otwarty wydruk niefiskalny */
        internal val FLAG_C_NON_FISCAL_OPENED: Int = 0x10000002

        /**
         * Group 1, flag 0x4 (bit 2).
         */
        internal val FLAG_C_CTRL_ART_OPENED: Int = 0x10000004

        /**
         * Group 1, flag 0x8 (bit 3).
         */
        internal val FLAG_C_MENU: Int = 0x10000008

        /** otwarty paragon */
        internal val FLAG_C_OPEN_RCPT: Int = 0x10000010

        /**bufor paragonow prawie pelny  */
        internal val FLAG_C_BUF_RCPT_ALMOST_FULL: Int = 0x10000020

        /** otwarta faktura */
        internal val FLAG_C_OPEN_INVOICE: Int = 0x10000040

        /** paragon anulowany */
        internal val FLAG_C_RECEIPT_CANCELLED: Int = 0x10000080

        /** artykuł zablokowany */
        internal val FLAG_C_ARTICLE_BLOCKED: Int = 0x10000100

        /**baza danych pelna  */
        internal val FLAG_C_DATABASE_FULL: Int = 0x10000200

        /** OSTATNIA TRANSAKCJA POPRAWNA */
        internal val FLAG_C_LAST_TRANS_CORRECT: Int = 0x10000400

        /** drukarka apteczna */
        internal val FLAG_PHARMACY_PRINTER: Int = 0x10001000

        /** trwa wyłączanie */
        internal val FLAG_C_SWITCHING_OFF: Int = 0x10002000

        /**oczekująca wymiana waluty  */
        internal val FLAG_C_PENDING_CURRENCY: Int = 0x10004000

        /** do wykonania raport dobowy */
        internal val FLAG_DAILY_REPORT_TODO: Int = 0x10008000

        /** do wykonania raport miesięczny */
        internal val FLAG_MONTHLY_REPORT_TODO: Int = 0x10010000

        /**bufor drukarki zajęty  */
        internal val FLAG_PRINTER_BUFFER_BUSY: Int = 0x10020000

        /** wydruk zatrzymany przez użytkownika */
        internal val PRINTOUT_STOPPED_BY_USER: Int = 0x10040000

        /**
         * Group 1, flag 0x80000 (bit 19). It has the same low part as FLAG_D_19 and
         * FLAG_DAILY_REPORT_PENDING.
         */
        internal val FLAG_USE_COMMAND_MASTER: Int = 0x10080000

        /** Błąd łańcucha raportów dobowych */
        internal val FLAG_DAILY_REP_CHAIN_ERROR: Int = 0x10100000

        /** aktualizacja firmware oczekuje na raport */
        internal val FLAG_FIRM_UPDATE_IS_WAITNG_FOR_REPORT: Int = 0x10200000

        /** oczekuje aktualizacja firmware */
        internal val FLAG_FIRM_UPDATE_IS_WAITNG: Int = 0x10400000

        /**blokada sprzedaży  */
        internal val FLAG_SALE_BLOCKADE: Int = 0x10800000

        /**
         * Group 1, flag 0x01000000 (bit 24). It shares the low part with
         * FLAG_TPM_COMPATIBILITY_ERR and FLAG_FLASH_PROGRAM_WRONG.
         */
        internal val FLAG_IS_INIT_KEY_SERVICE: Int = 0x11000000

        /**
         * Group 1, flag 0x02000000 (bit 25).
         */
        internal val FLAG_SHOW_INFO: Int = 0x12000000

        /** kod QR widoczny */
        internal val FLAG_QR_CODE_VISIBLE: Int = 0x14000000

        /** dodatkowy tryb serwisowy */
        internal val FLAG_C_EXTRA_SERVICE: Int = 0x18000000

        /** trwa inicjalizacja płyty */
        internal val FLAG_BOARD_INIT_PROGRESS: Int =  0x1;

        /** ogólne ostrzeżenie o zdarzeniu */
        internal val FLAG_COMMON_EVENT_WARNING: Int = 0x2;

        /** SP zainicjalizowany */
        internal val FLAG_SP_INITIALIZED: Int = 0x4;

        /** zworka serwisowa */
        internal val FLAG_SERVICE_JUMPER: Int = 0x8;

        /**brak pamięci fiskalnej  */
        internal val FLAG_NO_FISCAL_MEMORY: Int = 0x10;

        /** brak wyświetlacza klienta */
        internal val FLAG_NO_CUST_DISPLAY: Int = 0x20;

        /**napięcie baterii OK  */
        internal val FLAG_BATTERY_VOLTAGE_OK: Int = 0x40;

        /** inicjalizacja konfiguracji zegara */
        internal val FLAG_RTC_CONFIG_INIT: Int = 0x80;

        /** błąd konfiguracji zegara */
        internal val FLAG_RTC_CONFIG_ERROR: Int = 0x100;

        /**dane zegara niepoprawne  */
        internal val FLAG_RTC_DATA_ERROR: Int = 0x200;

        /** zegar nie zmieniony */
        internal val FLAG_RTC_NO_CHANGE: Int = 0x400

        /** czas zegara wcześniejszy */
        internal val FLAG_RTC_EARLIER: Int = 0x800

        /**
         * Group 0 with flag 0x1000 (bit 12). Group 0 values have no group bits, and their flag
         * bits repeat in other groups: 0x1000 is also the low part of 0x30001000 and 0x10001000.
         * So only the whole value tells them apart.
         */
        internal val FLAG_NO_SYG_PROD: Int = 0x1000;

        /**
         * Group 0 with flag 0x2000 (bit 13). The group 3 value 0x30002000 has the same low part.
         */
        internal val FLAG_ONLY_SYG_PROD: Int = 0x2000;

        /** błąd numeru rekordu */
        internal val FLAG_RECORD_NO_ERR: Int = 0x4000;

        /** błąd numeru unikatowego */
        internal val FLAG_UNIQUE_NO_ERR: Int = 0x8000;

        /** Błąd numeru identyfikacyjnego FM */
        internal val FLAG_FM_ID_NO_ERR: Int = 0x10000;

        /** trwa pobieranie firmware */
        internal val FLAG_DOWNLOADING_FIRMWARE_IN_PROGRESS: Int = 0x20000;

        /** inicjalizacja modułu */
        internal val FLAG_INIT_MODULE: Int = 0x40000;

        /**oczekujący dzienny raport fiskalny  */
        internal val FLAG_DAILY_REPORT_PENDING: Int = 0x80000;

        /** błąd pamięci flash dziennika */
        internal val FLAG_LOG_FLASH_ERROR: Int = 0x100000;

        /**szuflada zamknięta  */
        internal val FLAG_DRAWER_CLOSED: Int = 0x200000;

        /** pamięć fiskalna prawie pełna */
        internal val FLAG_FISC_MEM_ALMOST_FULL: Int = 0x400000;

        /** trwa aktualizacja MUX */
        internal val FLAG_MUX_UPGRADE_IN_PROGRESS: Int = 0x800000;

        /** nieprawidłowy program we flash */
        internal val FLAG_FLASH_PROGRAM_WRONG: Int = 0x1000000;

        /** błąd programu we flash */
        internal val FLAG_FLASH_PROGRAM_ERROR: Int = 0x2000000;

        /** błąd napięcia akumulatora */
        internal val FLAG_ACU_VOLTAGE_ERROR: Int = 0x4000000;

        /**zalogowany użytkownik  */
        internal val FLAG_SP_USER_LOGGED_IN: Int = 0x8000000;
    }
}
