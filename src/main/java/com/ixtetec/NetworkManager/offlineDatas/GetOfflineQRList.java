package com.ixtetec.NetworkManager.offlineDatas;

/**
 * One offline code entry of GetOfflineCodesDatas; nothing reads its members.
 */
public class GetOfflineQRList {
}
