/*
 * Holds app-wide constant values: a title string, two short string identifiers and a fixed,
 * read-only list of country names paired with dialling codes. The list is built from the
 * CountryCode data class declared below, and each entry keeps its name next to its "+"-prefixed
 * code.
 */
package com.alnevex.loop

/**
 * A Kotlin object, so every caller shares the one instance and the values never change at run
 * time.
 */
object Constants {
    /**
     * A const val, so its text is fixed at compile time and can be used wherever a constant String
     * is required.
     */
    const val SIGN_UP_TITLE = "Let's get started"

    /**
     * Holds the name under which a login token is stored or looked up, not the token itself.
     */
    const val ALNEVEX_LOGIN_TOKEN = "login_token"
    /**
     * Like ALNEVEX_LOGIN_TOKEN, this is an identifier string, not a token value.
     */
    const val TOKEN_KEY = "fcm_token"

    /**
     * A plain val, not const, because const allows only primitives and String. The 46 entries keep
     * the order written here and are not sorted by name or code. Every name is unique, but "United
     * States" and "Canada" both carry "+1", so a lookup by code alone matches two entries and the
     * code cannot serve as a unique key.
     */
    val COUNTRY_CODES = listOf(
        CountryCode(name = "United States", code = "+1"),
        CountryCode(name = "United Kingdom", code = "+44"),
        CountryCode(name = "India", code = "+91"),
        CountryCode(name = "France", code = "+33"),
        CountryCode(name = "Germany", code = "+49"),
        CountryCode(name = "Japan", code = "+81"),
        CountryCode(name = "South Korea", code = "+82"),
        CountryCode(name = "China", code = "+86"),
        CountryCode(name = "Australia", code = "+61"),
        CountryCode(name = "Canada", code = "+1"), // shares North American Numbering Plan
        CountryCode(name = "Russia", code = "+7"),
        CountryCode(name = "Brazil", code = "+55"),
        CountryCode(name = "Italy", code = "+39"),
        CountryCode(name = "Spain", code = "+34"),
        CountryCode(name = "Portugal", code = "+351"),
        CountryCode(name = "Indonesia", code = "+62"),
        CountryCode(name = "Pakistan", code = "+92"),
        CountryCode(name = "Nigeria", code = "+234"),
        CountryCode(name = "South Africa", code = "+27"),
        CountryCode(name = "Egypt", code = "+20"),
        CountryCode(name = "Mexico", code = "+52"),
        CountryCode(name = "Argentina", code = "+54"),
        CountryCode(name = "Iran", code = "+98"),
        CountryCode(name = "Vietnam", code = "+84"),
        CountryCode(name = "Kenya", code = "+254"),
        CountryCode(name = "Morocco", code = "+212"),
        CountryCode(name = "United Arab Emirates", code = "+971"),
        CountryCode(name = "Saudi Arabia", code = "+966"),
        CountryCode(name = "Israel", code = "+972"),
        CountryCode(name = "Qatar", code = "+974"),
        CountryCode(name = "Iraq", code = "+964"),
        CountryCode(name = "Lebanon", code = "+961"),
        CountryCode(name = "Jordan", code = "+962"),
        CountryCode(name = "Kuwait", code = "+965"),
        CountryCode(name = "Maldives", code = "+960"),
        CountryCode(name = "Myanmar", code = "+95"),
        CountryCode(name = "Afghanistan", code = "+93"),
        CountryCode(name = "Nepal", code = "+977"),
        CountryCode(name = "Bhutan", code = "+975"),
        CountryCode(name = "Hong Kong", code = "+852"),
        CountryCode(name = "North Korea", code = "+850"),
        CountryCode(name = "Philippines", code = "+63"),
        CountryCode(name = "Malaysia", code = "+60"),
        CountryCode(name = "Singapore", code = "+65"),
        CountryCode(name = "Thailand", code = "+66"),
        CountryCode(name = "Brunei", code = "+673")
    )


}

/**
 * One entry of the sign-up country code menu: the country's name and its dialling code, e.g. "+91".
 */
data class CountryCode(
    val name: String,
    val code: String
)
