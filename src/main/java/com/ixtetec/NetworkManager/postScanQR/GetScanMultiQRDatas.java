/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ixtetec.NetworkManager.postScanQR;

public class GetScanMultiQRDatas {
}
