/*
 * Keeps a local database table of a vehicle's journey share links in step with a remote service,
 * and wraps the share, stop-sharing and dismiss calls. Each method builds its service through the
 * connect helper and runs its work inside safeApiCall. shareJourney posts a request and then
 * reloads the links through fetchVehicleLinksNew. stopSharing reads the stored row to find a
 * ticket, revokes it and clears the table on success. Callers observe the stored row through
 * getShareLinkData.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import retrofit2.HttpException
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.SecurityTicket
import za.co.jalravia.consumer.api.models.SecurityTicketDismiss
import za.co.jalravia.consumer.api.models.shareJourneyModels.LinkRequest
import za.co.jalravia.consumer.api.models.shareJourneyModels.LinkResponse
import za.co.jalravia.consumer.api.models.shareJourneyModels.VehicleLinkInfo
import za.co.jalravia.consumer.api.v1.security.my.DismissUsersAPI
import za.co.jalravia.consumer.api.v1.security.my.RevokeAPI
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleLinks.VehicleLinksAPI
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.db.dao.VehicleShareLinksDao
import za.co.jalravia.consumer.db.roomDatabase.ShareLinkData
import za.co.jalravia.consumer.services.responses.share_my_trip.ShareLinkInfo
import za.co.jalravia.consumer.utils.SingletonHolder

class VehicleLinksRepository(private val context: Context) {

  /**
   * Each lateinit service field is assigned inside the method that uses it, so no method depends
   * on another having run first.
   */
  private lateinit var mVehicleLinksAPI: VehicleLinksAPI
  private lateinit var mDismissUsersAPI: DismissUsersAPI
  private lateinit var mRevokeAccessAPI: RevokeAPI
  private val mDatabase: RoomDB = RoomDB.getDatabase(context)
  private val mVehicleShareLinksDao: VehicleShareLinksDao = mDatabase.vehicleShareLinksDao()
  private val connectAPIHelper = ConnectAPIHelper.getInstance(context)

  /**
   * Loads the share links of a vehicle and mirrors them into the local database,
   * clearing it when the vehicle has no links.
   */
  suspend fun fetchVehicleLinksNew(vehicleId: String) {
    mVehicleLinksAPI = connectAPIHelper.createConnectService(VehicleLinksAPI::class.java)
    safeApiCall {
      val response =
        mVehicleLinksAPI.getVehicleShareLinks("vehicleId eq $vehicleId")

      if (response?.value == null) {
        mVehicleShareLinksDao.clearDatabase()
      } else if (response.value.isEmpty()) {
        mVehicleShareLinksDao.clearDatabase()
      } else {
        // Only the first link in the response is stored, and the row is keyed by that link's own
        // vehicleId.
        val item = response.value[0]
        val vehicleLinkInfo = VehicleLinkInfo.fromResponseBody(item)
        mVehicleShareLinksDao.insertItem(ShareLinkData(vehicleLinkInfo.vehicleId, vehicleLinkInfo))
        // A second request follows the current ticket's url for detailed info, and the ticket's
        // expiresAt is copied onto the result; a null ticket or url skips that request.
        val vehicleLinkInfoDeep: ShareLinkInfo? = vehicleLinkInfo.currentTicket?.let { ticket ->
          ticket.url?.let { link ->
            mVehicleLinksAPI.getVehicleLinkInfo(link).apply {
              this.expiresAt = ticket.expiresAt
            }
          }
        }



        // Without detailed info, the row keeps only the summary info inserted above.
        if (vehicleLinkInfoDeep == null) return@safeApiCall
        else mVehicleShareLinksDao.updateShareLinkData(
          vehicleLinkInfoDeep,
          vehicleLinkInfoDeep.vehicleId
        )
      }
    }
  }

  suspend fun shareJourney(request: LinkRequest): Resource<LinkResponse> {
    return safeApiCall {
      mVehicleLinksAPI = connectAPIHelper.createConnectService(VehicleLinksAPI::class.java)
      val response = mVehicleLinksAPI.postShareJourney(request)
      // The links are reloaded after the post so the stored row reflects the new link before the
      // response is returned.
      fetchVehicleLinksNew(request.vehicleId.toString())

      return@safeApiCall response
    }
  }

  /**
   * Stop sharing a journey for a given vehicle id
   */
  suspend fun stopSharing(vehicleId: Int): Resource<Boolean> {
    return safeApiCall {
      val shareLinkData = mVehicleShareLinksDao.getShareLinkDataSingle(vehicleId)
      // Prefer the ticket of the detailed share link info, fall back to the current ticket
      val ticket =
        if (shareLinkData.shareLinkInfo?.ticket.isNullOrEmpty()) {
          // If the detailed ticket is null or "", the current ticket's value is used instead.
          shareLinkData.vehicleLinkInfo?.currentTicket?.value
        } else
          shareLinkData.shareLinkInfo?.ticket

      if (ticket.isNullOrEmpty())
        // With no ticket there is nothing to revoke, so the result is false and no network call is
        // made.
        return@safeApiCall false
      else {
        mRevokeAccessAPI = connectAPIHelper.createConnectService(RevokeAPI::class.java)
        val oReturn = mRevokeAccessAPI.revoke(SecurityTicket(ticket))
        if (oReturn.isSuccessful) {
          mVehicleShareLinksDao.clearDatabase()
          return@safeApiCall true
        } else {
          // A failed revoke throws an HttpException inside safeApiCall and leaves the stored data
          // as it was.
          throw HttpException(oReturn)
        }
      }
    }
  }


  fun getShareLinkData(vehicleId: Int): LiveData<ShareLinkData> = mVehicleShareLinksDao.getShareLinkData(vehicleId)

  suspend fun dismissUsers(
    users: List<ShareLinkInfo.User>,
    ticket: String
  ): Resource<List<ShareLinkInfo.User>> {
    return safeApiCall {
      // Users are dismissed one at a time in list order. The first failure throws, so the list of
      // users dismissed before it is never returned. An empty input makes no calls and yields an
      // empty list.
      val dismissedUsers = ArrayList<ShareLinkInfo.User>()
      mDismissUsersAPI = connectAPIHelper.createConnectService(DismissUsersAPI::class.java)
      users.forEach {
        val oReturn = mDismissUsersAPI.dismissUser(SecurityTicketDismiss(ticket, it.user))
        if (oReturn.isSuccessful)
          dismissedUsers.add(it)
        else throw HttpException(oReturn)
      }
      return@safeApiCall dismissedUsers
    }
  }

  companion object : SingletonHolder<VehicleLinksRepository, Context>(::VehicleLinksRepository)
}
