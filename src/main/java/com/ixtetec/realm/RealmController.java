/*
 * Keeps one Realm, opened on the default configuration when the controller is first built, and
 * offers queries, counts and bulk clears over the scan queue, badge, master badge, stored scan and
 * gate tables. The static with overloads create the single shared controller on their first call
 * and return that same object afterwards, so only the first argument ever matters. The next-key
 * methods derive manual ids as the current maximum plus one, and every clear runs in its own
 * transaction on the shared Realm. The gate lookups treat the first row whose isSelected equals
 * the string "true" as the current gate. Two methods take a Realm argument so a caller can run the
 * same query on its own instance instead of the shared one.
 */
package com.ixtetec.realm;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;

import com.ixtetec.realm.entity.AllBadgeDatas;
import com.ixtetec.realm.entity.ScanResultQueue;
import com.ixtetec.realm.entity.SelectedGateData;
import com.ixtetec.realm.entity.scannedData.StoredData;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class RealmController {

    /**
     * Set by the first with call; getInstance returns null until one of those has run.
     */
    private static RealmController instance;
    /**
     * Obtained once in the constructor and reused; every method without a Realm parameter queries
     * this instance.
     */
    private final Realm realm;
    /**
     * The application argument is not read here; the Realm always comes from
     * Realm.getDefaultInstance.
     */
    public RealmController(Application application) {

    realm = Realm.getDefaultInstance();
    }

    /**
     * Builds the controller from the fragment's activity only when none exists yet, so the
     * fragment must have an activity at that moment; later calls ignore the fragment.
     */
    public static RealmController with (Fragment fragment) {

        if (instance == null) {
            instance = new RealmController(fragment.getActivity().getApplication());
        }

        return instance;
    }

    /**
     * Same lazy creation as the fragment overload; the activity is used only if no controller
     * exists yet.
     */
    public static RealmController with (Activity activity) {

        if (instance == null) {
    instance = new RealmController(activity.getApplication());
        }

        return instance;
    }

    public static RealmController with (Application application) {

        if (instance == null) {
            instance = new RealmController(application);
        }

        return instance;
    }

    public static RealmController getInstance() {

        return instance;
    }

    public Realm getRealm() {

        return realm;
    }

    /**
     * Brings the shared Realm up to the latest committed data before further reads.
     */
    public void refresh() {

        realm.refresh();
    }
    /**
     * Returns the highest ScanResultQueue id plus one, or 0 when the table is empty because max
     * then gives null; for ids 0, 1 and 4 it returns 5. The key is not reserved, so the row must
     * be stored before the next call or two callers get the same value. If the query throws
     * ArrayIndexOutOfBoundsException, 0 is returned.
     */
    public int getNextKey()
    {
        int newKey = 0;
        try {
            Number num = realm.where(ScanResultQueue.class).max("id");

            if (num != null) {
                newKey = num.intValue() + 1;
            }
        } catch (ArrayIndexOutOfBoundsException e) {

        }
        return newKey;
    }
    /**
     * Same max-plus-one rule as getNextKey, but queried on the Realm passed in rather than the
     * shared one.
     */
    public int getNextKeyRealm(Realm realm)
    {
        int newKey = 0;
        try {
            Number num = realm.where(ScanResultQueue.class).max("id");

            if (num != null) {
                newKey = num.intValue() + 1;
            }
        } catch (ArrayIndexOutOfBoundsException e) {

        }
        return newKey;
    }
    /**
     * Deletes every ScanResultQueue row in one transaction on the shared Realm.
     */
    public void clearAll() {

        realm.beginTransaction();
        realm.clear(ScanResultQueue.class);
        realm.commitTransaction();
    }

    public boolean hasQueueData() {

        return !realm.allObjects(ScanResultQueue.class).isEmpty();
    }

    public RealmResults<ScanResultQueue> getAllQueueDatas() {

        return realm.where(ScanResultQueue.class).findAll();
    }
    public RealmResults<StoredData> getAllMyScan() {

        return realm.where(StoredData.class).findAll();
    }
    public ScanResultQueue getQueueDatabyId(int id) {

        return realm.where(ScanResultQueue.class).equalTo("id", id).findFirst();
    }

    /**
     * Same check as hasQueueData: true when at least one ScanResultQueue row exists.
     */
    public boolean hasOfflineDatas() {

        return !realm.allObjects(ScanResultQueue.class).isEmpty();
    }

    public long offlinedataSize() {

        return realm.where(ScanResultQueue.class).count();
    }

    public long myScanData() {

        return realm.where(StoredData.class).count();
    }

    public void clearAllBadge() {

        realm.beginTransaction();
        realm.clear(AllBadgeDatas.class);
        realm.commitTransaction();
    }

    public void clearAllMasterBadge() {

        realm.beginTransaction();
        realm.clear(MasterBadgesEntity.class);
        realm.commitTransaction();
    }

    /**
     * Next AllBadgeDatas id by the same rule: highest id plus one, 0 when the table is empty.
     */
    public int getNextBadgeKey() {
        int newKey = 0;
        try {
            Number num = realm.where(AllBadgeDatas.class).max("id");

            if (num != null) {
                newKey = num.intValue() + 1;
            }
        } catch (ArrayIndexOutOfBoundsException e) {

        }
        return newKey;
    }

    public RealmResults<AllBadgeDatas> getAllBadges() {

        return realm.where(AllBadgeDatas.class).findAll();
    }

    /**
     * Case-insensitive substring match on name, company or qr_code; a row matching any one field
     * is included, so "ab" finds a company "Fab". An empty search text matches every row.
     */
    public RealmResults<AllBadgeDatas> searchOfflineData(String searchText)
    {
        return realm.where(AllBadgeDatas.class)
                .contains("name", searchText, Case.INSENSITIVE)
                .or()
                .contains("company",searchText,Case.INSENSITIVE)
                .or()
                .contains("qr_code",searchText,Case.INSENSITIVE).findAll();
    }

    /**
     * Exact, case-sensitive qr_code match; returns null when no badge has that code.
     */
    public AllBadgeDatas getBadgebyQrCode(String qrcode) {

        return realm.where(AllBadgeDatas.class).equalTo("qr_code", qrcode).findFirst();
    }
    /**
     * The pass id is compared against the qr_code field of MasterBadgesEntity; null when nothing
     * matches.
     */
    public MasterBadgesEntity findMasterByPassId(String pass_id) {

        return realm.where(MasterBadgesEntity.class).equalTo("qr_code", pass_id).findFirst();
    }

    public long getBadgeSize() {

        return realm.where(AllBadgeDatas.class).count();
    }

    public RealmResults<SelectedGateData> getCheckPointDatas() {

        return realm.where(SelectedGateData.class).findAll();
    }
    public void clearSelectedGate() {

        realm.beginTransaction();
        realm.clear(SelectedGateData.class);
        realm.commitTransaction();
    }
    /**
     * Next SelectedGateData id: highest id plus one, 0 when there are no gates.
     */
    public int getNextgateUniqueId() {
        int newKey = 0;
        try {
            Number num = realm.where(SelectedGateData.class).max("id");

            if (num != null) {
                newKey = num.intValue() + 1;
            }
        } catch (ArrayIndexOutOfBoundsException e) {

        }
        return newKey;
    }
    /**
     * isSelected is compared with the string "true"; the first matching gate's name is returned,
     * or "No Gate Selected" when none matches.
     */
    public String getSelectedGateName(){
        SelectedGateData gateData = realm.where(SelectedGateData.class).equalTo("isSelected","true").findFirst();
        return gateData != null ? gateData.getName() : "No Gate Selected";
    }

    public boolean isAnyGateSelected(){
        SelectedGateData gateData = realm.where(SelectedGateData.class).equalTo("isSelected","true").findFirst();
        return gateData != null;
    }

    public long getTotalGateCount(){
        return realm.where(SelectedGateData.class).count();
    }

    public String getSelectedGateId(){
        SelectedGateData gateData = realm.where(SelectedGateData.class).equalTo("isSelected","true").findFirst();
        return gateData != null ? gateData.getCheckpointId() : "";
    }

    /**
     * Same lookup as getSelectedGateId but on the given Realm; empty string when no gate is
     * selected.
     */
    public String getSelectedGateId(Realm realm){
        SelectedGateData gateData = realm.where(SelectedGateData.class).equalTo("isSelected","true").findFirst();
        return gateData != null ? gateData.getCheckpointId() : "";
    }

    /**
     * -1 signals that no gate is selected.
     */
    public int getSelectedGatePosition(){
        SelectedGateData gateData = realm.where(SelectedGateData.class).equalTo("isSelected","true").findFirst();
        return gateData != null ? gateData.getPosition() : -1;
    }
    public String getLocationType(){
        SelectedGateData gateData = realm.where(SelectedGateData.class).equalTo("isSelected","true").findFirst();
        return gateData != null ?  gateData.getLocationType() : "";
    }
    /**
     * Next StoredData id: highest id plus one, 0 when nothing is stored.
     */
    public int getNextStoredKey() {

        int newKey = 0;
        try {
            Number num = realm.where(StoredData.class).max("id");

            if (num != null) {
                newKey = num.intValue() + 1;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return newKey;
    }

    /**
     * gate_id must not be null. The value "all" drops the gate filter; any other value is matched
     * exactly against gateId. Results come newest first by descending id.
     */
    public RealmResults<StoredData> searchStoredData(String searchText,String gate_id)
    {
        if(gate_id.equals("all")){
            return realm.where(StoredData.class).contains("passId", searchText, Case.INSENSITIVE)
                    .or()
                    .contains("name",searchText,Case.INSENSITIVE)
                    .findAllSorted("id", Sort.DESCENDING);
        }else {
            // The group keeps the OR inside it, so a row must match the gate and then passId or
            // name; without it the name match would ignore the gate.
            return realm.where(StoredData.class).equalTo("gateId",gate_id).beginGroup().contains("passId", searchText, Case.INSENSITIVE)
                    .or()
                    .contains("name",searchText,Case.INSENSITIVE)
                    .endGroup().findAllSorted("id", Sort.DESCENDING);
        }

    }

    /**
     * "all" returns every stored scan; any other value filters by exact gateId. Both branches sort
     * by descending id.
     */
    public RealmResults<StoredData> getAllStoredData(String gateId) {
        if(gateId.equals("all")){
            return realm.where(StoredData.class).findAllSorted("id",Sort.DESCENDING);
        }else {
            return realm.where(StoredData.class).equalTo("gateId", gateId).findAllSorted("id",Sort.DESCENDING);
        }
    }

    public void clearStoredBadges() {

        realm.beginTransaction();
        realm.clear(StoredData.class);
        realm.commitTransaction();
    }

    /**
     * Unlike getAllStoredData, "all" gets no special meaning here and the results are not sorted.
     */
    public RealmResults<StoredData> getAllStoredDataByGateId(String gate_id) {

        return realm.where(StoredData.class).equalTo("gateId", gate_id).findAll();
    }

    public long getStoredSize() {

        return realm.where(StoredData.class).count();
    }

}
