/*
 * Checks the RealmController rules that scanning, search and My Scans depend on: the next
 * ScanResultQueue key, offline badge search, and stored scans filtered by gate. Each test writes
 * rows straight into the Realm from RealmController.with(app).getRealm() inside a transaction. It
 * then reads them back through the controller's query methods. Results are compared as name
 * strings so that both membership and order are checked.
 */
package com.ixtetec.realm;

import static org.junit.Assert.assertEquals;

import com.ixtetec.AppHarness;
import com.ixtetec.realm.entity.AllBadgeDatas;
import com.ixtetec.realm.entity.ScanResultQueue;
import com.ixtetec.realm.entity.scannedData.StoredData;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;

/**
 * The local-store rules that scanning, search and My Scans rest on.
 */
public class RealmControllerTest extends AppHarness {

    /**
     * Writes one StoredData row inside its own begin/commit pair. The gate tests call it with
     * rising ids, and their expected order follows those ids.
     */
    private void store(int id, String passId, String name, String gateId) {
        Realm realm = RealmController.with(app).getRealm();
        realm.beginTransaction();
        StoredData row = realm.createObject(StoredData.class);
        row.setId(id);
        row.setPassId(passId);
        row.setName(name);
        row.setGateId(gateId);
        realm.commitTransaction();
    }

    /**
     * Appends each name with a trailing ';' in result order. An empty result therefore gives ""
     * and a wrong order fails the string comparison.
     */
    private static String names(RealmResults<StoredData> rows) {
        StringBuilder names = new StringBuilder();
        for (StoredData row : rows) {
            names.append(row.getName()).append(';');
        }
        return names.toString();
    }

    @Test
    public void nextQueueKeyFollowsTheLargestId() {
        RealmController controller = RealmController.with(app);
        // Expects 0 while no ScanResultQueue row exists, so the queue table must be empty when
        // this test starts.
        assertEquals(0, controller.getNextKey());
        Realm realm = controller.getRealm();
        realm.executeTransaction(r -> r.createObject(ScanResultQueue.class).setId(41));
        // The smaller id is inserted last. The expected 42 (41 + 1) therefore shows the key
        // follows the largest id, not the newest row (8) or the row count (2).
        realm.executeTransaction(r -> r.createObject(ScanResultQueue.class).setId(7));
        assertEquals(42, controller.getNextKey());
    }

    @Test
    public void offlineSearchMatchesNameCompanyOrCodeWhateverTheCase() {
        Realm realm = RealmController.with(app).getRealm();
        realm.beginTransaction();
        AllBadgeDatas badge = realm.createObject(AllBadgeDatas.class);
        badge.setName("Asha Rao");
        badge.setCompany("Acme Labs");
        badge.setQr_code("TS-1001");
        realm.commitTransaction();
        RealmController controller = RealmController.with(app);
        // The one badge must be found by a lower-case part of its name, an upper-case part of its
        // company and a differently cased prefix of its code. A text that is in none of the three
        // fields finds nothing.
        assertEquals(1, controller.searchOfflineData("asha").size());
        assertEquals(1, controller.searchOfflineData("ACME").size());
        assertEquals(1, controller.searchOfflineData("ts-10").size());
        assertEquals(0, controller.searchOfflineData("zed").size());
    }

    @Test
    public void storedScansOfOneGateStayInThatGateNewestFirst() {
        store(1, "1001", "Asha Rao", "11");
        store(2, "1002", "Bruno Keller", "12");
        store(3, "1003", "Asha Chen", "11");
        RealmController controller = RealmController.with(app);
        // Gate "11" holds ids 1 and 3 and returns id 3 first. "all" returns every gate, again from
        // the highest id down: 3, 2, 1.
        assertEquals("Asha Chen;Asha Rao;", names(controller.getAllStoredData("11")));
        assertEquals("Asha Chen;Bruno Keller;Asha Rao;", names(controller.getAllStoredData("all")));
        // The pass id is searchable too: "1001" finds only the row stored with that pass id.
        assertEquals("Asha Rao;", names(controller.searchStoredData("1001", "11")));
        // Bruno's row exists but belongs to gate "12". The gate-"11" search must return nothing,
        // while "all" drops the gate filter.
        assertEquals("", names(controller.searchStoredData("bruno", "11")));
        assertEquals("Bruno Keller;", names(controller.searchStoredData("bruno", "all")));
        // Lower-case "asha" matches both "Asha" rows at gate 11, in the same highest-id-first
        // order.
        assertEquals("Asha Chen;Asha Rao;", names(controller.searchStoredData("asha", "11")));
    }
}
