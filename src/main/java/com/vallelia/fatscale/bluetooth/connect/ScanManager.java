/*
 * Finds nearby scales by running two searches at once: the inherited LE scan, whose raw results
 * are queued onto a single-thread executor, and a PPSearchManager search, whose models are
 * gathered in a synchronized set. Each raw result with an allowed name is matched against that set
 * by name and MAC and becomes a ScaleDevice tagged LEFU or XIANGSHAN. Found devices are stored by
 * MAC and reported through ScanCallBack. startScanDevices must run first, since it creates the
 * executor, arms a main-thread timeout and clears the map. The timeout or stopScanDevices ends
 * both searches.
 */
package com.vallelia.fatscale.bluetooth.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vallelia.fatscale.bluetooth.connect.baseScan.NewLeScanner;
import com.vallelia.fatscale.bluetooth.device.ScaleDevice;
import com.vallelia.fatscale.callback.ScanCallBack;
import com.vallelia.fatscale.common.CommonUtils;
import com.vallelia.fatscale.enums.IDODeviceName;
import com.vallelia.fatscale.enums.IDOScaleDevicePlatForm;
import com.vallelia.fatscale.log.LogTool;
import com.vallelia.fatscale.utils.ConnectConstants;
import com.vallelia.fatscale.utils.ModelExchangeUtils;
import com.vallelia.fatscale.utils.PhoneInfoUtil;
import com.dornenex.ppbase.PPDeviceModel;
import com.norveto.brilelor.business.ble.listener.PPBleStateInterface;
import com.norveto.brilelor.business.ble.listener.PPSearchDeviceInfoInterface;
import com.norveto.brilelor.search.PPSearchManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScanManager extends NewLeScanner {
  /**
   * The single shared instance, created on the first call to getManager.
   */
  private static ScanManager instance;
  private Handler mTimeOutHandler;
  // default time out, 30 second
  private final static long DEFAULT_SCAN_TIME_OUT = 30000;
  /**
   * True from an accepted startScanDevices until scanTaskFinished; it rejects a second start and
   * decides whether stopping sends a finish callback.
   */
  private boolean mIsScanning = false;
  // Only those devices captured during scanning
  private Map<String, ScaleDevice> mBLEDeviceMap = Collections.synchronizedMap(new HashMap<>());
  private BluetoothManager mBluetoothManager;

  private List<String> allowedDeviceNames = IDODeviceName.getAllDeviceNames(); // 允許的設備名稱

  /**
   * Created only in startScanDevices, so a scan must have been started before callbackOnLeScan can
   * queue work.
   */
  private ExecutorService singleThreadPool;

  private PPSearchManager ppSearchManager;

  /**
   * Written from the search callback and read from the executor thread; add returns false for a
   * model equal to one already held.
   */
  private Set<PPDeviceModel> ppDeviceModels = Collections.synchronizedSet(new HashSet<>());

  /**
   * Overrides nothing, so state events from the search are not acted on here.
   */
  private PPBleStateInterface ppBleStateInterface = new PPBleStateInterface() {
  };

  private PPSearchDeviceInfoInterface ppSearchDeviceInfoInterface =  new PPSearchDeviceInfoInterface() {
    @Override
    public void onSearchDevice(PPDeviceModel deviceModel, String measureUnit) {
      if (deviceModel != null){
        // Locks the set's own monitor, which its synchronized wrapper also uses, so the logged
        // size and the add are consistent.
        synchronized (ppDeviceModels) {
          Log.d("TAG", "onSearchDevice1: "+ppDeviceModels.size() + ", mac = " + deviceModel.getDeviceMac());
          // The second log appears only when the model was not already in the set.
          if (ppDeviceModels.add(deviceModel)){
            Log.d("TAG", "onSearchDevice2: "+ppDeviceModels.size());
          }
        }
      }
    }
  };

  private ScanManager() {
    init();
  }

  /**
   * The first call runs init, which reads the app context from CommonUtils, so that context must
   * already be available.
   */
  public static ScanManager getManager() {
    if (instance == null) {
      instance = new ScanManager();
    }
    return instance;
  }

  private Handler getTimeOutHandler() {
    if (mTimeOutHandler == null) {
      mTimeOutHandler = new Handler(Looper.getMainLooper());
    }
    return mTimeOutHandler;
  }

  private void init() {
    mBluetoothManager = (BluetoothManager) CommonUtils.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
    mTimeOutHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * handle normal scene
   */
  private void handleNormalScene(BluetoothDevice device, int rssi, byte[] scanRecord) {

    // Runs on the executor thread. It drops results with no name or a name outside the allowed
    // list, and it drops every result while the search set is still empty.
    String deviceName = device.getName();
    if (deviceName != null){
      boolean b = isAllowedDevice(deviceName);
      if (!b){
        return;
      }

      if (ppDeviceModels.isEmpty()){
        return;
      }

      Log.e("TAG", "onSearchDevice3 mac = " + device.getAddress() + ", name = " + deviceName);


    }else{
      return;
    }

    // 檢查設備名稱是否在允許的列表中
    if (allowedDeviceNames.contains(deviceName)) {


      // A linear search for a model with the same name and MAC; TextUtils.equals makes a null MAC
      // on the model fail to match rather than throw.
      PPDeviceModel deviceModel = null;
      synchronized (ppDeviceModels) {
        Iterator<PPDeviceModel> iterator = ppDeviceModels.iterator();
        while (iterator.hasNext()) {
          PPDeviceModel desDeviceModel = iterator.next();
          if (desDeviceModel.getDeviceName().equals(deviceName) && TextUtils.equals(desDeviceModel.getDeviceMac(), device.getAddress())){
            deviceModel = desDeviceModel;
            break;
          }
        }
      }

      //乐福表
      if (deviceModel != null){
        // A match means the PPSearchManager search also saw this device, so the converted model is
        // reported in place of the raw scan data.
        ScaleDevice exChangeScaleDevice = ModelExchangeUtils.exChangeScaleDevice(deviceModel);
        exChangeScaleDevice.idoScaleDevicePlatForm = IDOScaleDevicePlatForm.LEFU;
        mBLEDeviceMap.put(deviceModel.getDeviceMac(), exChangeScaleDevice);
        sendNotifyOfFindOneDeviceToListeners(exChangeScaleDevice);
        return;
      }

      //享衫表
      ScaleDevice scaleDevice = new ScaleDevice();
      // With no matching model, the device is built from the raw result, including its RSSI. For
      // example, if the set holds a model only for MAC A and the LE scan reports an allowed name
      // at MAC B, then B is reported as XIANGSHAN.
      scaleDevice.deviceMac = device.getAddress();
      scaleDevice.rssi = rssi;
      scaleDevice.deviceName = deviceName;
      scaleDevice.idoScaleDevicePlatForm = IDOScaleDevicePlatForm.XIANGSHAN;

      // Every repeat sighting replaces the entry and notifies listeners again.
      mBLEDeviceMap.put(device.getAddress(), scaleDevice);
      sendNotifyOfFindOneDeviceToListeners(scaleDevice);
    }
  }

  /**
   * Performs the same check as allowedDeviceNames.contains; a null name matches only a null entry.
   */
  private boolean isAllowedDevice(String targetName) {
    // 使用循环比较
    for (String name : allowedDeviceNames) {
      if (Objects.equals(targetName, name)) {
        return true;
      }
    }

    return false;
  }

  /**
   * The shared end of a scan, used by both the timeout and an explicit stop. The pending timeout
   * is removed first so the finish callback is not sent twice.
   */
  private void scanTaskFinished() {
    LogTool.p(ConnectConstants.LOG_TGA, "[ScanManager] this task of scan is finished");
    if (mTimeOutHandler != null) {
      mTimeOutHandler.removeCallbacks(timeOutRunnable);
    }
    stopLeScan();
    stopScanDevice();
    mIsScanning = false;
    sendNotifyOfScanFinishedToListeners();
  }

  @Override
  public void callbackOnLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
    singleThreadPool.execute(new Runnable() {
      @Override
      public void run() {
        handleNormalScene(device, rssi, scanRecord);
      }
    });
  }


  /**
   * Posted on the main looper; when it fires it ends the scan just as stopping during a scan
   * would.
   */
  private Runnable timeOutRunnable = new Runnable() {
    @Override
    public void run() {
      scanTaskFinished();
    }
  };

  /**
   * The search has its own 300000 ms limit. The handler timeout ends it earlier through
   * stopScanDevice whenever that timeout fires first.
   */
  public void scanDevice(){
    if (ppSearchManager ==null){
      ppSearchManager = PPSearchManager.getInstance();
    }

    ppSearchManager.startSearchDeviceList(300000,ppSearchDeviceInfoInterface,ppBleStateInterface);
  }

  public void startScanDevices(long timeout) {
    String phoneInfo = PhoneInfoUtil.getPhoneBluetoothAndGPSInfo();
    if (!TextUtils.isEmpty(phoneInfo)) {
      LogTool.e(ConnectConstants.LOG_TGA, "[ScanManager] printPhoneEnvInfo, " + phoneInfo);
    }

    // if bluetooth adapter is enabled
    boolean isEnable = BluetoothAdapter.getDefaultAdapter().isEnabled();
    // If Bluetooth is off or permission is missing, listeners get onScanFinished without onStart,
    // and mIsScanning is left unchanged.
    if (!isEnable) {
      LogTool.e(ConnectConstants.LOG_TGA, "[ScanManager] bluetooth switch is closed, can not scan device.");
      sendNotifyOfScanFinishedToListeners();
      return;
    }

    // 如果沒有藍牙權限，則認定掃描為結束
    if (!PhoneInfoUtil.hasPhoneBluetoothPermission()) {
      LogTool.e(ConnectConstants.LOG_TGA, "[ScanManager] hasPhoneBluetoothPermission false.");
      LogTool.e(ConnectConstants.LOG_TGA, "[ScanManager] " + PhoneInfoUtil.getPhoneBluetoothAndGPSInfo());
      sendNotifyOfScanFinishedToListeners();
      return;
    }

    // A repeated start is ignored silently, and the timeout already running is kept.
    if (mIsScanning) {
      LogTool.e(ConnectConstants.LOG_TGA, "[ScanManager] at state of scanning, ignore this action");
      return;
    }


    if (singleThreadPool != null) {
      singleThreadPool.shutdown();
    }
    singleThreadPool = Executors.newSingleThreadExecutor();

    // For example, -1 becomes 30000 ms, while 0 fires the timeout on the next main-loop pass.
    if (timeout < 0) {
      timeout = DEFAULT_SCAN_TIME_OUT;
    }
    // Removing any pending timeout before posting keeps only one timeout armed.
    if (mTimeOutHandler != null) {
      mTimeOutHandler.removeCallbacks(timeOutRunnable);
    }
    getTimeOutHandler().postDelayed(timeOutRunnable, timeout);

    // The flag is set before the searches start, and the map is cleared so it holds only this
    // scan's devices.
    mIsScanning = true;
    mBLEDeviceMap.clear();

    // Both searches start before listeners receive onStart.
    startLeScan();
    scanDevice();
    ScanCallBack.onStart();
  }

  /**
   * Stops only the PPSearchManager search; the LE scan is stopped separately.
   */
  public void stopScanDevice() {
    if (ppSearchManager != null) {
      ppSearchManager.stopSearch();
    }
  }

  /**
   * When no scan is running, both searches are still stopped and the timeout removed, but no
   * finish callback is sent.
   */
  public void stopScanDevices() {
    if (mIsScanning) {
      LogTool.p(ConnectConstants.LOG_TGA, "[ScanManager] stopScanDevices()");
      scanTaskFinished();
    } else {
      if (mTimeOutHandler != null) {
        mTimeOutHandler.removeCallbacks(timeOutRunnable);
      }
      stopLeScan();
      stopScanDevice();
      LogTool.p(ConnectConstants.LOG_TGA, "[ScanManager] stopScanDevices(), mIsScanning = false");
    }
  }

  private void sendNotifyOfScanFinishedToListeners() {
    ScanCallBack.onScanFinished();
  }

  /**
   * Every found device is logged and then forwarded, repeats included.
   */
  private void sendNotifyOfFindOneDeviceToListeners(ScaleDevice exChangeScaleDevice) {
    LogTool.p(ConnectConstants.LOG_TGA, "[ScanManager] find device:" + exChangeScaleDevice);
    ScanCallBack.onFindDevice(exChangeScaleDevice);
  }
}
