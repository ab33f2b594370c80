/*
 * States of a pairing sequence, including the outcomes SUCCESS, CANCELLED, TIMEOUT and FAILURE.
 */
package za.co.jalravia.consumer.enums

enum class PairingState {

    BEGIN,
    REQUEST_INSTALLER_MODE,
    INSTALLER_MODE,
    IGNITION_ON_1,
    PAIR_REQUEST,
    PAIRED,
    IGNITION_OFF_1,
    SUCCESS,
    CANCELLED,
    TIMEOUT,
    FAILURE,
    AVM,
    USER_CALL_TRACKER
}
