/*
 * Form-encoded POST endpoints that Retrofit turns into Call objects; nothing is sent until a
 * caller runs execute() or enqueue(). Paths have no leading slash, so each resolves under the base
 * path of the Retrofit client that creates the service, api/ or export/ from RetrofitApiManager.
 */
package com.ixtetec.NetworkManager;

import com.ixtetec.NetworkManager.getCheckPoints.GetCheckPoints;
import com.ixtetec.NetworkManager.getDashBoardData.GetDashBoard;
import com.ixtetec.NetworkManager.offlineDataNew.GetAllCheckPointData;
import com.ixtetec.NetworkManager.postScanQR.GetScanMultiQR;
import com.ixtetec.NetworkManager.serverDatas.ServerDatas;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The event server's endpoints. The scan upload and export maps carry skey, event_id and the
 * indexed data[i][...] fields.
 */
public interface RetrofitApiServices {

    @FormUrlEncoded
    @POST("dashboard")
    Call<GetDashBoard> getDashBoardDatas(@Field("skey") String skey, @Field("event_id") String eventId);

    @FormUrlEncoded
    @POST("checkpoints")
    Call<GetCheckPoints> getAllCheckPoints(@Field("skey") String skey, @Field("event_id") String eventId);

    /**
     * last_attendee_id and last_id carry the same names as AppConstants.LAST_ATTENDEE_ID and
     * LAST_ID.
     */
    @FormUrlEncoded
    @POST("badges")
    Call<GetAllCheckPointData> getOfflineBades(@Field("skey") String skey, @Field("event_id") String eventId,
                                               @Field("checkpoint_id") String checkpointId,
                                               @Field("last_attendee_id") String lastAttendeeId,
                                               @Field("last_id") String lastId);

    @FormUrlEncoded
    @POST("server_scans")
    Call<ServerDatas> getServerScanById(@Field("skey") String skey, @Field("event_id") String eventId,
                                        @Field("checkpoint_id") String checkpointId);

    /**
     * Map keys go out exactly as given, indexed like data[0][qr_code], data[0][type] and
     * data[0][checkpoint_id]; Retrofit rejects a null key or value in the map.
     */
    @FormUrlEncoded
    @POST("scans")
    Call<GetScanMultiQR> scanEntryPassMulti(@FieldMap Map<String, String> scanDatas);

    @FormUrlEncoded
    @POST("my_scans")
    Call<GetScanMultiQR> export(@FieldMap Map<String, String> scanDatas);
}
