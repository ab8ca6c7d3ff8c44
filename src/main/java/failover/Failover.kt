package failover

import app.groupicon.Logger
import util.TlsConfigFactory
import com.zenvavan.glocomgo.PwConnectionSocketHelper
import com.zenvavan.glocomgo.pwcommand.PwService
import com.zenvavan.glocomgo.pw.model.Profile
import org.minidns.hla.DnssecResolverApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.minidns.record.SRV
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLSocket

class Failover {

  interface LoginListener {
    fun onConnected(server: SRV, socket: SSLSocket?)
    fun onFailure()
  }

  interface PasswordResetListener {
    fun onPrimarySrvFound(server: SRV)
    fun onNoPrimarySrv()
  }

  fun getPrimarySrv(domainName: String, passwordResetResolveSRVRecordsListener: PasswordResetListener) {
    Logger.debug("Failover", "GetPrimarySrv with domainName: $domainName")
    val result = resolveSrv("_pwproxy", "_tcp", domainName)
    Logger.debug("Failover", "GetPrimarySrv resolveSrv returned $result")
    if (result.isNotEmpty()){
      val primarySrvVar = result.first()
      Logger.debug("Failover", "GetPrimarySrv primary srv $primarySrvVar")
      passwordResetResolveSRVRecordsListener.onPrimarySrvFound(primarySrvVar)
    } else {
      passwordResetResolveSRVRecordsListener.onNoPrimarySrv()

    }
  }

  /**
   * Method to resolve SRV records and test their connection to find a working one.
   * After finding the working connection update `profile`'s serverAddress, pwApiPort and
   * lastSrvLookupDomainName fields. If no connection is found the given domainName and
   * port 10009 are stored instead.
   *
   * @param domainName domain name to query
   * @param profile current profile
   * @param loginResolveSRVRecordsListener notified with the connected socket and its [SRV] server, or of failure
   */
  @Throws(PwConnectionSocketHelper.SocketHelperException::class)
  fun loginResolveSrvRecords(domainName: String, profile: Profile, loginResolveSRVRecordsListener: LoginListener) {
    Logger.debug("Failover", "LoginResolveSRVRecords with domainName: $domainName")
    val resolveResult = resolveSrvAndGetConnectedSocket(domainName, profile)
    Logger.debug("Failover", "LoginResolveSRVRecords resolveSrvAndGetConnectedSocket returned $resolveResult")
    if (resolveResult != null) {
      val server = resolveResult.first
      profile.setServerAddress(server.target.toString())
      profile.setPwApiPort(server.port)
      profile.setLastSrvDomainName(domainName)
      profile.save()
      Logger.debug("Failover", "LoginResolveSRVRecords Profile updated with values (serverAddress: ${profile.serverAddress}" +
          "pwApiPort: ${profile.pwApiPort}" +
          "lastSrvLookupDomainName ${profile.lastSrvDomainName})")
      loginResolveSRVRecordsListener.onConnected(resolveResult.first, resolveResult.second)
    } else {
      profile.setServerAddress(domainName)
      profile.setPwApiPort(10009)
      profile.setLastSrvDomainName(domainName)
      profile.save()

      Logger.debug("Failover", "LoginResolveSRVRecords Profile updated with values (serverAddress: ${profile.serverAddress}" +
          "pwApiPort: ${profile.pwApiPort}" +
          "lastSrvLookupDomainName ${profile.lastSrvDomainName})")
      loginResolveSRVRecordsListener.onFailure()
    }
  }

  /**
   * Method to resolve SRV records and test their connection to find a working one.
   * If there is an existing service pass it to be able to re-add the account
   * in case that server address in profile changed.
   *
   * @param domainName domain name to query
   * @param profile current profile
   * @param pwService [PwService] instance
   * @return connected socket with [SRV] server to which it is connected
   */
  fun resolveSrvRecords(domainName: String, profile: Profile, pwService: PwService?): Pair<SRV, SSLSocket?> {
    Logger.debug("Failover", "ResolveSRVRecords with domainName: $domainName")
    val resolveResult = resolveSrvAndGetConnectedSocket(domainName, profile)
    Logger.debug("Failover", "ResolveSRVRecords resolveSrvAndGetConnectedSocket returned $resolveResult")
    if (resolveResult != null) {
      val profileOldServerAddress = profile.serverAddress
      val server = resolveResult.first
      profile.setServerAddress(server.target.toString())
      profile.setPwApiPort(server.port)
      profile.setLastSrvDomainName(domainName)
      profile.save()

      if (pwService != null && profileOldServerAddress != server.target.toString()) {
        Logger.debug("Failover", "ResolveSRVRecords server address changed re-adding account")
        // server address changed to re-add account
        pwService.reAddAccount()
      }

      Logger.debug("Failover", "ResolveSRVRecords Profile updated with values (serverAddress: ${profile.serverAddress}" +
          "pwApiPort: ${profile.pwApiPort}" +
          "lastSrvLookupDomainName ${profile.lastSrvDomainName})")
      return resolveResult
    } else {
      val record = SRV(0, 0, profile.pwApiPort, profile.serverAddress)
      val returnFT = Pair<SRV, SSLSocket?>(record, null)
      Logger.debug("Failover", "ResolveSRVRecords resolving was not successful" +
          " going to return last known record where connection to it was successful $returnFT")
      return returnFT
    }
  }

  /**
   * Resolves srv records from the given domain name. If the resolver does not give any result an empty
   * list is returned.
   *
   * @param service service as first parameter in srv record
   *
   * @param protocol protocol as second parameter in srv record
   *
   * @param domainName domain name of the domain for which to resolve srv records
   *
   * @return List of sorted [SRV] where records with [SRV.port] 10005 use port 10009 instead.
   *
   */
  fun resolveSrv(service: String, protocol: String, domainName: String, dnssecResolverApi: DnssecResolverApi = DnssecResolverApi.INSTANCE): List<SRV> {
    Logger.debug("Failover", "ResolveSrv with service $service, protocol $protocol, domainName $domainName")
    try {
      val resolverApiResult = dnssecResolverApi.resolveSrv(service + "." + protocol + "." + domainName)
      Logger.debug("Failover", "ResolveSrv resolver api resolved $resolverApiResult")

      if (resolverApiResult.wasSuccessful()) {
        return sortSrvRecords(resolverApiResult.answers)
      } else {
       return emptyList<SRV>()
      }
    } catch (e: Exception) {
      e.printStackTrace()
      return emptyList<SRV>()
    }
  }

  /**
   * Method that resolves SRV records and tests connections to them, each on its own thread,
   * preferring the record found first based on the priority and weight criteria.
   *
   * @param domainName domain name for which to resolve SRV records
   * @param profile current profile
   * @return [Pair] if connected socket is found with the record and connected socket as pair, or null
   */
  @Throws(PwConnectionSocketHelper.SocketHelperException::class)
  private fun resolveSrvAndGetConnectedSocket(domainName: String, profile: Profile): Pair<SRV, SSLSocket?>? {
    val dispatchers = mutableListOf<ExecutorCoroutineDispatcher>()
    val connectedSockets = ConcurrentHashMap<SRV, SSLSocket>()  // getter/setter is atomic
    try {
      return runBlocking {
    Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket with domainName: $domainName")
    if (domainName.isBlank()) return@runBlocking null

    val dnsRecords = resolveSrv("_pwproxy", "_tcp", domainName)
    Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket resolveSrv returned $dnsRecords")

    if (dnsRecords.isEmpty()) return@runBlocking null

    val dnsRecordConnectionTestJobs = mutableListOf<Job>()

    val primaryRecord = dnsRecords[0]
    val otherRecords = dnsRecords.subList(1, dnsRecords.size)

    val primaryRecordSocketConnectionTestJob = launch(newSingleThreadContext("test-${primaryRecord.target}-primary").also { dispatchers.add(it) }) {
      Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket primaryRecordSocketConnectionTestJob launched. " +
          "Testing connection to $primaryRecord at thread ${Thread.currentThread()}")
      val socket = testConnection(primaryRecord.target.toString(), primaryRecord.port, profile)
      Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket primaryRecordSocketConnectionTestJob " +
          "testConnection returned $socket")
      socket?.let {
        connectedSockets[primaryRecord] = it
      }
    }

    for ((index, dnsRecord) in otherRecords.withIndex()) {
      dnsRecordConnectionTestJobs.add(
          launch(newSingleThreadContext("test-${dnsRecord.target}-$index").also { dispatchers.add(it) }) {
            Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket dnsRecordSocketConnectionTestJob launched. " +
                "Testing connection to $dnsRecord at thread ${Thread.currentThread()}")
            var socket: SSLSocket? = null
            try {
              withContext(coroutineContext) {
                socket = testConnection(dnsRecord.target.toString(), dnsRecord.port, profile)
                Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket dnsRecordSocketConnectionTestJob " +
                    "testConnection returned $socket")
                socket?.let {
                  connectedSockets[dnsRecord] = it
                }
              }
            } catch (e: CancellationException) {
              Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket dnsRecordSocketConnectionTestJob" +
                  "Cancellation exception for job test-${dnsRecord.target}-$index")
              socket?.close()
            }
          }
      )
    }

    Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket joining primaryRecordSocketConnectionTestJob")
    primaryRecordSocketConnectionTestJob.join()

    if (connectedSockets[primaryRecord] != null) {
      Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket socket from primaryRecord connected," +
          " canceling other jobs")
      // connection to primary record succeeded cancel other jobs
      for (job in dnsRecordConnectionTestJobs) {
        Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket cancelling job $job")
        job.cancel(CancellationException("Socket from primary record connected"))
      }
    } else {
      Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket socket from primaryRecord not connected," +
          " joining other socket connection test jobs")
      dnsRecordConnectionTestJobs.joinAll()
    }

    Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket available connected sockets $connectedSockets")

    var flaggedText: Pair<SRV, SSLSocket?>? = null
    val socketsToClose = mutableListOf<SSLSocket>()

    for (dnsRecord in dnsRecords) {
      val socket = connectedSockets[dnsRecord]
      socket?.let {
        if (flaggedText == null) {
          flaggedText = Pair(dnsRecord, it)
        } else {
          socketsToClose.add(it)
        }
      }
    }

    Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket best connected socket ${flaggedText?.second}")
    Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket connected sockets that need to be closed $socketsToClose")

    val closeSocketJobs = mutableListOf<Job>()
    for ((index, socket) in socketsToClose.withIndex()) {
      closeSocketJobs.add(
          launch(newSingleThreadContext("closing-${socket.localAddress}-$index").also { dispatchers.add(it) }) {
            Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket closing socket $socket at thread ${Thread.currentThread()}")
            if (!socket.isClosed)
              socket.close()
          }
      )
    }

    Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket joining close connected sockets jobs")
    closeSocketJobs.joinAll()
    Logger.debug("Failover", "ResolveSrvAndGetConnectedSocket connected sockets list after closing sockets $socketsToClose")

    flaggedText
      }
    } catch (e: Exception) {
      connectedSockets.values.forEach { it.close() }
      throw e
    } finally {
      dispatchers.forEach { it.close() }
    }
  }

  /**
   * Class used to sort [SRV]s with higher priority up.
   */
  private class SrvPriorityComparator : Comparator<SRV> {
    override fun compare(o1: SRV, o2: SRV): Int {
      return compareValues(o1.priority, o2.priority)
    }
  }

  /**
   * Class used to sort [SRV]s with higher weight up.
   */
  private class SrvWeightComparator : Comparator<SRV> {
    override fun compare(o1: SRV, o2: SRV): Int {
      return compareValues(o2.weight, o1.weight)
    }
  }

  /**
   * This method replaces port 10005 of SRV records with port 10009.
   *
   * @param results set of SRV records
   *
   * @return mapped srv records
   */
  private fun filterRecords(results: Set<SRV>): MutableList<SRV> {
    Logger.debug("Failover", "FilterSrvResults unfiltered records $results")
    val filteredSrvRecords = arrayListOf<SRV>()
    for (result in results) {
      if (result.port == 10005) {
        // default to 10009
        filteredSrvRecords.add(SRV(result.priority, result.weight, 10009, result.target))
      } else {
        filteredSrvRecords.add(result)
      }
    }
    Logger.debug("Failover", "FilterSrvResults filtered records $filteredSrvRecords")
    return filteredSrvRecords
  }

  /**
   * Sort srv records by using [SrvPriorityComparator] and [SrvWeightComparator].
   *
   * @param results set of SRV records
   *
   * @return sorted srv records list based on priority and weight values
   */
  private fun sortSrvRecords(results: Set<SRV>): List<SRV> {
    Logger.debug("Failover", "SortSrvResults unsorted result $results")
    val result = filterRecords(results)
    // sort by weight
    if (result.size > 1) {
      result.sortWith(SrvWeightComparator())
    }

    // sort by priority
    if (result.size > 1) {
      result.sortWith(SrvPriorityComparator())
    }

    Logger.debug("Failover", "SortSrvResults sorted result $result")
    return result
  }

  /**
   * Initiate testing connection to the server. Exceptions other than
   * [PwConnectionSocketHelper.SocketHelperException] are logged and `null` is returned.
   *
   * @param domainName domain name to query
   * @param port port to connect to SRV server
   * @param profile profile that is currently used
   * @return connected socket if connected or `null`
   */
  @Throws(PwConnectionSocketHelper.SocketHelperException::class)
  private fun testConnection(domainName: String, port: Int, profile: Profile): SSLSocket? {
    var ftSocket: SSLSocket? = null
    try {
      Logger.debug("Failover", "TestConnection with domainName: $domainName, port: $port")
      val socketHelper = PwConnectionSocketHelper(domainName, port)
      val tlsConfig = TlsConfigFactory().create(profile)
      ftSocket = socketHelper.createSocketBlocking(tlsConfig.allowAlternateCerts, tlsConfig.allowAllCerts,
          false)
      ftSocket.connect(InetSocketAddress(domainName, port), 6000)
      if (!profile.isAllowAllCertificates) {
        if (!socketHelper.verifyHostname(ftSocket.session)) {
          throw PwConnectionSocketHelper.SocketHelperException()
        }
      }
      return ftSocket
    } catch (e: Exception) {
      Logger.debug("Failover", "TestConnection exception")
      e.printStackTrace()
      ftSocket?.close()
      if (e is PwConnectionSocketHelper.SocketHelperException) {
        throw e
      }
    }
    return null
  }

  companion object

}
