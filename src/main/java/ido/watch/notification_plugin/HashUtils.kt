/*
 * Assigns each package name a cached integer code: a folded hashCode picks a multiple of 32, and a
 * clash with an earlier code adds small offsets taken from the same hash.
 */
package ido.watch.notification_plugin

import java.util.LinkedHashMap
import kotlin.math.pow

object HashUtils {

    /**
     * 生成一个固定的hash，结果范围是 0 到 maxHash-1
     * @param maxHash hash范围，应为2的n次方，作为掩码使用
     */
    private fun convertPackageToNumber(packageName: String?, maxHash: Int): Int {
        if (packageName == null) return 0
        //生成一个 int 类型值
        val intValue = packageName.hashCode()

        // 高16位与低16位异或后，用 maxHash-1 作掩码截取
        return (intValue xor (intValue ushr 16)) and (maxHash - 1)

    }


    private val allAppHashSet = LinkedHashMap<String, Int>()

    //给包名分配一个固定数值，同一包名始终返回同一个值，不同包名有折叠概率
    fun convertPkg2Type(pkg:String):Int{
        return if (allAppHashSet.containsKey(pkg)){
            allAppHashSet[pkg]!!
        }else {
            // 512 buckets times 32 gives multiples of 32 from 0 to 16352.
            var hash = convertPackageToNumber(pkg,512) * 32
            //防止哈希碰撞 值已被占用时最多再尝试5次，每次加上一个不同范围的偏移
            var try_num = 5
            while (allAppHashSet.values.contains(hash) && try_num > 0){
                // Masks grow 1, 3, 7, 15, 31 as try_num falls from 5 to 1.
                hash += convertPackageToNumber(pkg, 2.0.pow(6-try_num).toInt())
                try_num -=1
            }

            allAppHashSet[pkg] = hash
            hash
        }
    }


}
