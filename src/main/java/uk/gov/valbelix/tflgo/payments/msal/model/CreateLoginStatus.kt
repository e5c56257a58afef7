package uk.gov.valbelix.tflgo.payments.msal.model

/**
 * Outcome of a create, login or password-reset attempt. The Error subtypes say which step failed,
 * so callers can handle each case separately.
 */
sealed class CreateLoginStatus {

    /**
     * Represents an error when attempting to create, log into or recover an account
     */
    sealed class Error : CreateLoginStatus() {
        /**
         * Represents the result of there being an error when attempting to register an account
         */
        object AccountRegistrationError : Error()

        /**
         * Represents the result of there being an error when attempting to create or login to an account
         */
        object CreateLoginError : Error()

        /**
         * Represents the result of there being an error when attempting to reset the password for the user
         */
        object ForgottenPasswordError : Error()
    }

    /**
     * Represents the result of a success in creating or logging into an account
     */
    object Success : CreateLoginStatus()
}
