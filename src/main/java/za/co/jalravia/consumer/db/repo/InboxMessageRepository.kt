/*
 * Wraps the inbox-message endpoints as suspend calls that each return a Resource built by
 * safeApiCall. Every method makes its Retrofit service from the shared ConnectAPIHelper and sends
 * one request inside the safeApiCall block. The two read methods pass data through. The boolean
 * methods either return true, return false, or throw HttpException with the response out of the
 * block. Batch and all-message calls first look up the user id in AuthTokenRepository and yield
 * false, without sending a request, when it is null.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context

import retrofit2.HttpException

import timber.log.Timber

import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.InboxMessage
import za.co.jalravia.consumer.api.models.InboxMessageCount
import za.co.jalravia.consumer.api.models.responses.ReadStatus
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessageCounts.InboxMessageCountsAPI
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessages.InboxMessagesAPI
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessages.getAllInboxMessages
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessages.model.InboxMessageDeleteRequest
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesAll.InboxMessagesAllAPI
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesAll.model.InboxReadStatus
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch.InboxMessagesBatchAPI
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch.model.BatchDeleteRequest
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch.model.BatchReadStatusToggleRequest
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch.model.VehicleMessagesPair
import za.co.jalravia.repo.AuthTokenRepository

/**
 * Keeps the token repository and context only so that user-id lookups and helper creation can use
 * them.
 */
class InboxMessageRepository(
    private val authenticationRepository: AuthTokenRepository,
    private val context: Context
) {
    /**
     * Built once per repository instance, and every method below creates its API service from it.
     */
    private val connectAPIHelper: ConnectAPIHelper = ConnectAPIHelper.getInstance(context)

    companion object {

        // Returns a new repository on every call, since no instance is cached here.
        fun getInstance(authenticationRepository: AuthTokenRepository, context: Context): InboxMessageRepository {
            return InboxMessageRepository(authenticationRepository, context)
        }
    }

    suspend fun getInboxMessages(
        skip: Int,
        numberOfMessages: Int
    ): Resource<List<InboxMessage>> {

        // Passes true as the first safeApiCall argument, where the other methods use its default.
        // The page size goes before skip, so skip=20 and numberOfMessages=10 calls
        // getAllInboxMessages(10, 20). The result is the response's value, or null when the call
        // returns null.
        return safeApiCall(true, performNetworkRequest = {

            val inboxMessagesApi =
                connectAPIHelper.createConnectService<InboxMessagesAPI>()
            inboxMessagesApi.getAllInboxMessages(numberOfMessages, skip)?.value
        })
    }

    suspend fun getInboxMessageCounts(): Resource<InboxMessageCount> {

        // The service is created before safeApiCall, so this step runs outside the request block.
        val inboxMessageCountApi =
            connectAPIHelper.createConnectService<InboxMessageCountsAPI>()

        return safeApiCall(performNetworkRequest = {
            inboxMessageCountApi.getMessagesCounts()
        })
    }

    suspend fun toggleInboxMessageReadStatus(
        messageId: Int,
        readStatus: ReadStatus
    ): Resource<Boolean> {

        val inboxMessageApi =
            connectAPIHelper.createConnectService<InboxMessagesAPI>()

        return safeApiCall(performNetworkRequest = {
            val response = inboxMessageApi.toggleReadStatus(messageId, readStatus)
            if (response.code() == 207) {
                false
            } else {

                Timber.d("Response Code: ${response.code()}")

                // Any other 2xx code, 204 included, gives true, and every remaining code throws
                // HttpException carrying the response.
                when (response.isSuccessful || response.code() == 204) {
                    true -> true
                    false -> throw HttpException(response)
                }
            }
        })
    }

    /**
     * Sends the vehicle id in a request body together with the message id and needs no user id.
     */
    suspend fun deleteInboxMessage(
        messageId: Int,
        vehicleId: Int
    ): Resource<Boolean> {

        return safeApiCall(performNetworkRequest = {

            val inboxMessagesApi =
                connectAPIHelper.createConnectService<InboxMessagesAPI>()

            val body = InboxMessageDeleteRequest(vehicleId)
            val deleteResponse = inboxMessagesApi.deleteInboxMessages(messageId, body)
            val success = deleteResponse.isSuccessful
            if (success) {
                // The labelled return exits only the lambda, handing true to safeApiCall rather
                // than returning from this method.
                return@safeApiCall true
            } else {
                throw HttpException(deleteResponse)
            }
        })
    }


    /**
     * The body is built with a no-argument constructor before the pairs are set. A null user id
     * makes the block yield false with no request sent.
     */
    suspend fun deleteInboxMessages(vehicleMessagePairs: List<VehicleMessagesPair>): Resource<Boolean> {
        return safeApiCall(performNetworkRequest = {

            val inboxMessagesApi =
                connectAPIHelper.createConnectService<InboxMessagesBatchAPI>()


            val body = BatchDeleteRequest()
            body.vehicleMessagePairs = vehicleMessagePairs
            val deleteResponse = inboxMessagesApi.deleteAllMessages(
                authenticationRepository.getUserId(context) ?: return@safeApiCall false,
                body
            )
            val success = deleteResponse.isSuccessful
            if (success || deleteResponse.code() == 204) {
                return@safeApiCall true
            } else {
                throw HttpException(deleteResponse)
            }
        })
    }

    /**
     * Removes every message for the current user. Only isSuccessful or 204 gives true; other codes
     * throw.
     */
    suspend fun deleteAllInboxMessages(): Resource<Boolean> {

        return safeApiCall(performNetworkRequest = {

            val inboxMessagesApi =
                connectAPIHelper.createConnectService<InboxMessagesAllAPI>()

            val deleteResponse =
                inboxMessagesApi.deleteAllMessages(
                    authenticationRepository.getUserId(context) ?: return@safeApiCall false
                )
            val success = deleteResponse.isSuccessful
            if (success || deleteResponse.code() == 204) {
                return@safeApiCall true
            } else {
                throw HttpException(deleteResponse)
            }
        })
    }

    /**
     * Uses the same 207 rule as the single-message toggle, so a 207 yields false and is not
     * thrown. deleteResponse here holds the toggle response.
     */
    suspend fun toggleAllInboxMessagesReadStatus(readStatus: InboxReadStatus): Resource<Boolean> {
        return safeApiCall(performNetworkRequest = {

            val inboxMessagesApi =
                connectAPIHelper.createConnectService<InboxMessagesAllAPI>()

            val deleteResponse =
                inboxMessagesApi.toggleAllStatusMessages(
                    authenticationRepository.getUserId(context) ?: return@safeApiCall false,
                    readStatus
                )
            if (deleteResponse.code() == 207) {
                // This false reaches the caller as the Resource value, not as an error.
                false
            } else {

                Timber.d("Response Code: ${deleteResponse.code()}")

                when (deleteResponse.isSuccessful || deleteResponse.code() == 204) {
                    true -> true
                    false -> throw HttpException(deleteResponse)
                }
            }
        })
    }

    /**
     * One isRead value applies to every pair in the batch.
     */
    suspend fun setBatchInboxMessagesReadStatus(vehicleMessagePairs: List<VehicleMessagesPair>, isRead: Boolean): Resource<Boolean> {
        return safeApiCall(performNetworkRequest = {

            val inboxMessagesApi =
                connectAPIHelper.createConnectService<InboxMessagesBatchAPI>()

            val body = BatchReadStatusToggleRequest()
            body.vehicleMessagePairs = vehicleMessagePairs
            body.isRead = isRead

            val deleteResponse =
                inboxMessagesApi.toggleAllMessagesReadStatus(
                    authenticationRepository.getUserId(context) ?: return@safeApiCall false,
                    body
                )

            val success = deleteResponse.isSuccessful
            if (success || deleteResponse.code() == 204) {
                return@safeApiCall true
            } else {
                // Non-2xx codes are thrown so that safeApiCall handles them, rather than being
                // returned as false.
                throw HttpException(deleteResponse)
            }
        })
    }
}
