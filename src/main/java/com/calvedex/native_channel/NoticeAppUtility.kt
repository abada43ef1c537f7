/*
 * Builds the list of apps a user can pick for notifications and gives each package a small number
 * that maps back to its package name. `init` starts a background load that reads installed
 * non-system or updated system apps, saves their icons as PNG files under the app's files
 * directory, numbers them through `assignPackageNumber` and then appends the preset entries. When
 * the last load started ends, `loadFinish` is set and the listener is called on the main thread.
 * `getDefaultApp` builds its entries from the models held in `installedAppModels`, so it only gets
 * names and icons after a load. Set `setDifferenceModel` before loading so that the fixed number
 * rule applies. The notification plugin uses it as its NoticeAppUtil: the app list, an app's number
 * (its notification type), the entry and names of an app that posts, and the mail, calendar and
 * Matter package sets.
 */
package com.calvedex.native_channel

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.calvedex.native_channel.models.AppModel
import com.calvedex.native_channel.pigeon_generate.api_get_app_info.DifferenceModel
import ido.watch.notification_plugin.LoadAppListener
import ido.watch.notification_plugin.NotificationPluginHelper
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.concurrent.Executors

object NoticeAppUtility {


  /**
   * Holds the fixed package list from `init`, followed by the preset keys, in that order;
   * `getDefaultApp` walks it.
   */
  private var socialAppPackages = mutableListOf<String>()

  private val presetAppTypes = mutableListOf<String>()

  /**
   * Maps each assigned number to its package name. It is filled while numbers are assigned and
   * cleared at the start of every load.
   */
  @JvmField
  var allNoticeAppTypeBeans = LinkedHashMap<Int, String>()

  @JvmStatic
  fun convertType2Pkg(type:Int):String? {
    return synchronized(this) { allNoticeAppTypeBeans[type] }
  }

  /**
   * Keyed by package name, so a later model for the same key replaces the earlier one while
   * keeping its place in the order.
   */
  private val installedAppModels = LinkedHashMap<String, AppModel>()



  /**
   * Folds the high half of the hash into the low half and then masks it, giving a value from 0 to
   * 16383. For a hash of 0x12345678: the xor gives 0x1234444C, and masking gives 0x044C, which is
   * 1100.
   */
  private fun packageNameToNumber(packageName: String): Int {
    // 14-bit number derived from the package name's hash
    val hashCode = packageName.hashCode()
    val value = (hashCode xor (hashCode ushr 16)) and 0x3fff
    return value.toInt()
  }

  /**
   * Returns the number stored for the package. On a collision with a different package, it
   * rehashes the package name joined to the app name and stores that second number without
   * checking it again.
   */
  @Synchronized
  private fun assignPackageNumber(packageName:String,appName:String):Int{
    // This applies only when the difference model sets `useMissedCall485` and the key is
    // "miss_call". The number is then always 485 and skips hashing.
    if (differenceModel?.let{return@let it.useMissedCall485 == true && "miss_call" == packageName} == true){
      allNoticeAppTypeBeans[485] = packageName
      Logger2.logger.log("android packet name $packageName 固定485")
      return 485
    }
    val value = packageNameToNumber(packageName)
    val existPackage1 = allNoticeAppTypeBeans[value]
    if (existPackage1 == null){
      allNoticeAppTypeBeans[value] = packageName
    }else{
      // A different package already holds this number.
      if (existPackage1 != packageName ){
        val temp = "$packageName$appName"
        Logger2.logger.log("android packet name collision pkg1 == $packageName pkg2 == $existPackage1 value == $value")
        val newV = packageNameToNumber(temp)
        allNoticeAppTypeBeans[newV] = packageName
        return newV
      }
      // The same package asking again gets back its existing number.
      return value
    }
    return value
  }

  @JvmStatic
  fun getTypeByPkg(pkg: String): Int {
    synchronized(this) {
      for (entry in allNoticeAppTypeBeans){
        if (entry.value == pkg){
          return entry.key
        }
      }
    }
    return -1
  }

  /**
   * Each step catches its own errors, so a failed label, icon or package lookup leaves that field
   * at its default and the model is still returned.
   */
  private fun buildAppModel(context: Context, app: ApplicationInfo): AppModel {
    val appModel = AppModel()
    try {
      val name =
        context.packageManager.getApplicationLabel(app)
      appModel.name = name.toString()
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
    try {
      val dir = context.filesDir.absolutePath + File.separatorChar + "android_icon"
      val file = File(dir)
      if (!file.exists()) {
        file.mkdirs()
      }
      val path = "$dir${File.separatorChar}${app.packageName}.png"
      // These two packages take their icon from a bundled asset named after the package, and the
      // saved file is replaced on every load.
      if (app.packageName == "com.tencent.mm" || app.packageName == "com.tencent.mobileqq") {
        // 如果本地已经有了，删掉重新保存一下
        val file = File(path)
        if (file.exists() && file.isFile) {
          file.delete()
        }
        saveAssetIcon(context, app.packageName, file)
        appModel.iconPath = path
        Logger2.logger.log("qq and wechat icon file path == $path")
      } else {
        appModel.iconPath = path
        val drawable = app.loadIcon(context.packageManager)
        // Every other app has its launcher icon drawn and saved by `saveDrawable`, which
        // overwrites any older file.
        saveDrawable(context, drawable, appModel.iconPath!!)
      }
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
    appModel.packageName = app.packageName
    try {
      val packageInfo = context.packageManager.getPackageInfo(app.packageName, 0)
      appModel.lastUpdateTime = packageInfo.lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
    }
    return appModel
  }



  /**
   *  获取信任的应用图标和名称
   */
  @JvmStatic
  fun getDefaultApp(): LinkedHashMap<String, AppModel> {

    val result = LinkedHashMap<String, AppModel>()

    for (it in socialAppPackages) {
      // Presets are marked type 1. Every other package is type 2 and cannot be selected.
      val appModel = AppModel()
      //  在获取信任应用时有且只有4个
      appModel.type = 1
      when (it) {
        "sms" -> {
          appModel.name = "SMS"
        }
        "email" -> {
          appModel.name = "Emails"
        }
        "miss_call" -> {
          //missed calls
          appModel.name = "Missed calls"
        }
        "calendar" -> {
          appModel.name = "Calendar"
        }
        else -> {
          appModel.type = 2
          appModel.selectable = false
        }
      }
      // Name and icon come from the loaded models, so both are empty strings before a load has
      // finished.
      val corrAppModel = installedAppModels[it]
      appModel.name = corrAppModel?.name ?: ""
      appModel.iconPath = corrAppModel?.iconPath ?: ""
      appModel.packageName = it
      appModel.number = assignPackageNumber(appModel.packageName,appModel.name!!)
      // If a package appears twice, the first entry wins.
      if (!result.containsKey(appModel.packageName)) {
        result[appModel.packageName] = appModel
      }
    }

    return result;
  }

  /**
   * The presets are appended after the fixed packages, so in `getDefaultApp` they come last.
   */
  init {
    presetAppTypes.add("sms")
    presetAppTypes.add("email")
    presetAppTypes.add("calendar")
    presetAppTypes.add("miss_call")
    socialAppPackages.addAll(mutableSetOf(

      "com.tencent.mobileqq",
      "com.tencent.mm",
      "com.watch.life",
      "com.tencent.qqlite",
      "com.google.android.youtube",
      "com.facebook.katana",
      "com.whatsapp",
      "com.whatsapp.w4b",
      "com.twitter.android",
      "com.tumblr",
      "com.instagram.android",
      "com.linkedin.android",
      "com.facebook.orca",
      "com.snapchat.android",
      "jp.naver.line.android",
      "line.android",
      "com.vkontakte.android",
      "com.viber.voip",
      "com.skype",
      "com.skype.insiders",
      "com.skype.raider",
      "com.kakao.talk",
      "com.pinterest",
      "org.telegram.messenger",
      "com.zhiliaoapp.musically",
      "com.ss.android.ugc.trill",
      "com.ebay.mobile",
      "com.netflix.mediaclient",
      "com.amazon.mShop.android.shopping",
      "us.zoom.videomeetings",
      "com.disney.disneyplus",
      "com.shazam.android",
      "com.google.android.apps.meetings",
      "com.herzick.houseparty",
      "com.next.innovation.takatak",
      "in.mohalla.video",
      "com.discord",

    ))
    // 这里补充四个信任指令
    socialAppPackages.addAll(presetAppTypes);

  }

  /** Runs the loads one at a time in the order they were started, so the last started ends last. */
  private val loadExecutor = Executors.newSingleThreadExecutor()

  private fun loadInstalledApps(context: Context, load: Int) {
    loadExecutor.execute { loadAppsTask(context, load) }
  }

  private fun loadAppsTask(context: Context, load: Int) {
    // Locks on the class object, so two loads never interleave their numbering or their writes to
    // the map.
    synchronized(NoticeAppUtility::class.java) {
      val packageManager = context.packageManager
      // Numbers are handed out again from scratch on each load, in the sorted order of display
      // names.
      synchronized(this) { allNoticeAppTypeBeans.clear() }
      installedAppModels.clear()
      val applicationInfos: MutableList<ApplicationInfo> =
        packageManager.getInstalledApplications(0)
      Collections.sort(applicationInfos, ApplicationInfo.DisplayNameComparator(packageManager))
      for (application in applicationInfos) {
        // skip system apps that have not been updated
        if (application.flags.and(ApplicationInfo.FLAG_SYSTEM) > 0 && application.flags.and(ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
          continue
        }
        val appModel = buildAppModel(context, application)
        appModel.number = assignPackageNumber(appModel.packageName,appModel.name!!)
        // Installed apps are type 3.
        appModel.type = 3
        installedAppModels[appModel.packageName] = appModel
      }
      //提醒 额外增加四个type到已安装列表中
      for (item in presetAppTypes) {
        val appModel = AppModel()
        if ("email" == (item)) {
          appModel.name = "Emails"
        } else if ("miss_call" == (item)) {
          appModel.name = "Missed calls"
        } else if ("calendar" == (item)) {
          appModel.name = "Calendar"
        } else if ("sms" == (item)) {
          appModel.name = "SMS"
        }
        try {
          val dir = context.filesDir.absolutePath + File.separatorChar + "android_icon"
          val file = File(dir)
          if (!file.exists()) {
            file.mkdirs()
          }
          val path = dir + File.separatorChar + item + ".png"
          appModel.iconPath = path
          val iconFile = File(path)
          // A preset icon is copied from assets only when its file does not exist yet.
          if(iconFile.exists()==false){
            saveAssetIcon(context, item, iconFile)
          }
        }catch (e:Exception){
          e.printStackTrace()
          Logger2.logger.log("android load icon failed == $e")
        }
        appModel.packageName = item
        appModel.number = assignPackageNumber(item,appModel.name!!)
        appModel.type = 1
        installedAppModels[appModel.packageName] = appModel
      }
      // The finish callback runs on the main thread after all models are stored.
      val handler = Handler(Looper.getMainLooper())
      handler.post { notifyLoadFinished(load) }
    }
  }

  /** Decodes the bundled asset `<name>.png` and saves it to file as a PNG; both streams are closed. */
  private fun saveAssetIcon(context: Context, name: String, file: File) {
    FileOutputStream(file).use { fos ->
      context.assets.open("$name.png").use { inputStream ->
        val bitmap = BitmapFactory.decodeStream(inputStream)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush()
        bitmap.recycle()
      }
    }
  }

  /**
   * Caps the bitmap at 200 pixels per side and scales the canvas to fit. For an icon 400 wide,
   * `iw` is 200 and the X scale is 0.5.
   */
  private fun saveDrawable(context: Context, drawable: Drawable, filePath: String) {
    val file = File(filePath)
    if (file.exists() && file.isFile) {
      file.delete()
    }
    file.createNewFile()

    val iw = if (drawable.intrinsicWidth > 200) 200 else drawable.intrinsicWidth
    val ih = if (drawable.minimumHeight > 200) 200 else drawable.minimumHeight
    val bitmap = Bitmap.createBitmap(
      iw,
      ih,
      Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)

    val bitmapScaleX = 1.0f * iw / drawable.intrinsicWidth
    val bitmapScaleY = 1.0f * ih / drawable.minimumHeight

    canvas.scale(bitmapScaleX, bitmapScaleY)
    // Bounds use the full drawable size; the canvas scale shrinks the drawing into the capped
    // bitmap.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
    drawable.draw(canvas)
    val bd = BitmapDrawable(context.resources, bitmap)
    FileOutputStream(file).use { fos ->
      bd.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.flush()
    }

    bitmap.recycle()
  }

  private fun notifyLoadFinished(load: Int) {
    // Runs on the main thread through the posted handler, and tells the listener once the last load
    // started has ended.
    if (load != loadsStarted) return
    loadFinish = true
    loadAppListener?.loadFinish()
  }


  /**
   * Decides whether "miss_call" gets the fixed number in `assignPackageNumber`.
   */
  private var differenceModel: DifferenceModel? = null

  @JvmStatic
  fun setDifferenceModel(model: DifferenceModel) {
    differenceModel = model
  }

  @JvmStatic
  fun init(context: Context, isLoad: Boolean) {
    loadFinish = false
    if (isLoad) {
      loadInstalledApps(context, ++loadsStarted)
    }
  }

  fun getInstalledAppList(): Collection<AppModel> {
    // Returns the map's live values view in insertion order, and a later load changes what it
    // shows.
    return installedAppModels.values
  }

  /**
   * Stays false from `init` until the last load started has finished.
   */
  var loadFinish = false

  /** Loads started; each load's end knows its number. */
  private var loadsStarted = 0

  private var loadAppListener: LoadAppListener? = null

  fun setLoadAppListener(loadAppListener: LoadAppListener?) {
    this.loadAppListener = loadAppListener
  }

  /** Entries of apps that posted a notification and are not in the loaded list. */
  private val noticeAppModels = HashMap<String, AppModel>()

  /**
   * The entry of a package that posted a notification: the loaded one, else a new entry with its
   * number and no name yet (the notification plugin then asks Dart for the name and keeps it here).
   */
  fun updateNoticeApp(pkg: String): AppModel =
    installedAppModels[pkg] ?: noticeAppModels.getOrPut(pkg) {
      AppModel().apply {
        packageName = pkg
        number = assignPackageNumber(pkg, "")
        type = 3
      }
    }.also { it.number = assignPackageNumber(pkg, "") }

  /** An app's name in one of the watch's languages. */
  class AppName(val language_type: Int, val name: String)

  /** The app's name for each language the watch supports (as Dart last gave them). */
  fun getAppNames(context: Context, pkg: String, appName: String?, callback: (List<AppName>) -> Unit) {
    val languages = NotificationPluginHelper.instance.getDeviceSupportLanguageCodeList()
    callback(languages.filter { it > 0 }.map { AppName(it, appName ?: "") })
  }

  /** Mail, calendar and Matter (smart home) apps, whose notifications go to the watch under their own types. */
  val emailPkgNames = setOf(
    "com.google.android.gm", "com.google.android.gm.lite", "com.microsoft.office.outlook", "com.android.email",
    "com.samsung.android.email.provider", "com.yahoo.mobile.client.android.mail"
  )
  val calendarPkgNames = setOf("com.google.android.calendar", "com.android.calendar", "com.samsung.android.calendar")
  val matterPkgNames = setOf("com.google.android.apps.chromecast.app", "com.samsung.android.oneconnect")

  fun isEmailApp(pkg: String) = pkg in emailPkgNames || pkg.contains("email")

  fun isCalendarApp(pkg: String) = pkg in calendarPkgNames || pkg.contains("calendar")
}
