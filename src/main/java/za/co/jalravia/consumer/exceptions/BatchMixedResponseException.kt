/*
 * Message-only exception extending RuntimeException rather than Exception, unlike its siblings.
 */
package za.co.jalravia.consumer.exceptions

class BatchMixedResponseException(message: String) : RuntimeException(message)
