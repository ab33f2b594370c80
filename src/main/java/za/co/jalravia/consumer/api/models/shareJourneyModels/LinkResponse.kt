/*
 * Holds a share link's URL, its expiry text and its state string.
 */
package za.co.jalravia.consumer.api.models.shareJourneyModels

data class LinkResponse
    (     val url:String,
          val expires_at:String,
          val state:String

    )
