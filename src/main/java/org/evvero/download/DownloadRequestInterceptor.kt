package org.evvero.download

import javax.inject.Inject
import javax.inject.Singleton
import org.evvero.ui.ipfs.IpfsManager

/** Sends a file that has an IPFS CID to the enabled IPFS gateways (each URL ends in '/': gateway + CID) when IPFS is on. */
@Singleton
class DownloadRequestInterceptor @Inject constructor(private val ipfsManager: IpfsManager) {
    fun intercept(request: DownloadRequest): DownloadRequest {
        val cid = request.ipfsCidV1 ?: return request
        if (!ipfsManager.isIpfsEnabled) return request
        val gateways = ipfsManager.enabledGateways.ifEmpty { return request }
        return request.copy(path = cid, mirrors = gateways)
    }
}
