/*
 * Carries the values of one card payment request and turns them into an HTML page that posts them
 * as a form. The data class is Serializable, so a filled instance can be passed along as one
 * object. createHtmlForWebView then reads its fields, together with a target URL, a CVN and an
 * optional card number, and returns the whole page as a string.
 */
package uk.gov.valbelix.tflgo.payments.checkout.model

import java.io.Serializable
import java.util.Locale

/**
 * Each property name matches the form field it fills, so renaming a property also changes the
 * field name that gets posted. Values go into the page exactly as stored; only reference_number is
 * converted, from Int to text.
 */
data class PaymentProviderParameters(
    val access_key: String,
    val amount: String,
    val bill_to_address_city: String,
    val bill_to_address_country: String,
    val bill_to_address_line1: String,
    val bill_to_address_line2: String,
    val bill_to_address_postal_code: String,
    val bill_to_address_state: String,
    val bill_to_email: String,
    val bill_to_forename: String,
    val bill_to_surname: String,
    val card_expiry_date: String,
    val card_type: String,
    val currency: String,
    val locale: String,
    val payment_method: String,
    val payment_token: String?,
    val profile_id: String,
    val reference_number: Int,
    val signature: String,
    val signed_date_time: String,
    val signed_field_names: String,
    val unsigned_field_names: String,
    val transaction_type: String,
    val transaction_uuid: String,
    val payer_authentication_challenge_code: String
) : Serializable {
    /**
     * Builds the page from one string template: hidden inputs for the fields that are always sent,
     * then one of two branches. When payment_token is non-null, only the token is added, and
     * payment_method, card_type, card_expiry_date, the billing fields and cardNumber are left out.
     * Otherwise those fields are sent, and a null cardNumber becomes an empty value.
     * reference_number is formatted with Locale.ROOT, so 1234 renders as plain ASCII 1234 on any
     * device locale. The submit script sits after the form so that csform exists when it runs, and
     * it posts the form as soon as the page loads.
     */
    fun createHtmlForWebView(
        url: String,
        cvn: String,
        cardNumber: String?
    ): String =
        """
        <html>
        <head><script type="text/javascript">function submitform(){ document.forms["csform"].submit(); }</script></head>
        <body>
        <form id="csform" name="csform" action="$url" method="POST" enctype="application/x-www-form-urlencoded">
        <input type="hidden" name="access_key" value="$access_key"/>
        <input type="hidden" name="profile_id" value="$profile_id"/>
        <input type="hidden" name="transaction_uuid" value="$transaction_uuid"/>
        <input type="hidden" name="signed_field_names" value="$signed_field_names"/>
        <input type="hidden" name="unsigned_field_names" value="$unsigned_field_names"/>
        <input type="hidden" name="signed_date_time" value="$signed_date_time"/>
        <input type="hidden" name="locale" value="$locale"/>
        <input type="hidden" name="transaction_type" value="$transaction_type"/>
        <input type="hidden" name="reference_number" value="${String.format(Locale.ROOT, "%d", reference_number)}"/>
        <input type="hidden" name="amount" value="$amount"/>
        <input type="hidden" name="currency" value="$currency"/>
        <input type="hidden" name="signature" value="$signature"/>
        <input type="hidden" name="card_cvn" value="$cvn"/>
        <input type="hidden" name="payer_authentication_challenge_code" value="$payer_authentication_challenge_code"/>
        ${if (payment_token != null) {
            """
            <input type="hidden" name="payment_token" value="$payment_token"/>
            """
        } else {
            """
            <input type="hidden" name="payment_method" value="${payment_method ?: ""}"/>
            <input type="hidden" name="card_type" value="${card_type ?: ""}"/>
            <input type="hidden" name="card_expiry_date" value="${card_expiry_date ?: ""}"/>
            <input type="hidden" name="bill_to_forename" value="${bill_to_forename ?: ""}"/>
            <input type="hidden" name="bill_to_surname" value="${bill_to_surname ?: ""}"/>
            <input type="hidden" name="bill_to_email" value="${bill_to_email ?: ""}"/>
            <input type="hidden" name="bill_to_address_line1" value="${bill_to_address_line1 ?: ""}"/>
            <input type="hidden" name="bill_to_address_line2" value="${bill_to_address_line2 ?: ""}"/>
            <input type="hidden" name="bill_to_address_city" value="${bill_to_address_city ?: ""}"/>
            <input type="hidden" name="bill_to_address_postal_code" value="${bill_to_address_postal_code ?: ""}"/>
            <input type="hidden" name="bill_to_address_state" value="${bill_to_address_state ?: ""}"/>
            <input type="hidden" name="bill_to_address_country" value="${bill_to_address_country ?: ""}"/>
            <input type="hidden" name="card_number" value="${cardNumber ?: ""}"/>
            """
        }}
        </form>
        <script type="text/javascript">submitform();</script>
        </body>
        </html>
        """
}
