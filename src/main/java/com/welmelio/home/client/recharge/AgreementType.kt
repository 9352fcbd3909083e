/*
 * Lists the two agreement kinds: terms of service and privacy policy.
 */
package com.welmelio.home.client.recharge

enum class AgreementType {
    TERMS_OF_SERVICE,
    PRIVACY_POLICY,
}
