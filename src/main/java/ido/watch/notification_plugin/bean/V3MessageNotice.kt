/*
 * Holds one notification record as plain mutable fields, plus a table of integer type codes in the
 * companion object. A caller fills the fields, and toString renders every field for logging. The
 * call code is 0x1000. Message codes are 0x2000 plus an offset, so the two families differ in
 * their high bits.
 */
package ido.watch.notification_plugin.bean

/**
 * There are no constructor parameters, so every field starts at 0, false or null and is set
 * afterwards. Any field a sender never sets keeps that default.
 */
class V3MessageNotice {
    /**
     * The default 0 equals none of the companion codes.
     */
    var evtType = 0
    /**
     * The three support flags are independent booleans, and nothing here ties them to evtType
     * being typeCall.
     */
    var supportAnswering = false
    var supportMute = false
    var supportHangUp = false
    /**
     * These are nullable text fields, and toString prints null for any field left unset.
     */
    var contact: String? = null
    var phoneNumber: String? = null
    var dataText: String? = null
    /**
     * This defaults to 0 like evtType, so an unset id cannot be told apart from a real id of 0 by
     * value alone.
     */
    var msgID = 0

    override fun toString(): String {
        return "V3MessageNotice(" +
                "evtType=$evtType, " +
                "supportAnswering=$supportAnswering, " +
                "supportMute=$supportMute, " +
                "supportHangUp=$supportHangUp, " +
                "contact=$contact, " +
                "phoneNumber=$phoneNumber, " +
                "dataText=$dataText, " +
                "msgID=$msgID" +
                ")"
    }

    companion object {

        /**
         * This is private, so callers see only the derived codes. Changing it shifts every code
         * defined as typeMsgBase plus an offset, but not the literal hex codes further down.
         */
        private const val typeMsgBase = 0x2000
        /**
         * 0x1000 is below every message code, since those start at 0x2001.
         */
        const val typeCall = 0x1000
        /**
         * This evaluates to 0x2001, and the offsets climb from here; for example, typeAlarm is
         * 0x2000 + 14 = 0x200E.
         */
        const val typeSms = typeMsgBase + 1
        const val typeEmail = typeMsgBase + 2
        const val typeWx = typeMsgBase + 3
        const val typeQQ = typeMsgBase + 4
        const val typeWeibo = typeMsgBase + 5
        const val typeFacebook = typeMsgBase + 6
        const val typeTwitter = typeMsgBase + 7
        const val typeWhatsapp = typeMsgBase + 8
        const val typeMessenger = typeMsgBase + 9
        const val typeInstagram = typeMsgBase + 10
        const val typeLinkedin = typeMsgBase + 11
        const val typeCalendar= typeMsgBase + 12
        const val typeSkype = typeMsgBase + 13
        const val typeAlarm = typeMsgBase + 14

        /**
         * Offset 15 is skipped, so 0x200F has no name in this table and the codes are not
         * contiguous.
         */
        const   val typeVkontakte = typeMsgBase + 16
        const val typeLine = typeMsgBase + 17
        const val typeViber = typeMsgBase + 18
        const val typeKakaoTalk = typeMsgBase + 19

        const val typeGmail = typeMsgBase + 20
        const val typeOutlook = typeMsgBase + 21
        const val typeSnapchat = typeMsgBase + 22
        const val typeTelegram = typeMsgBase + 23

        const val typeOther = typeMsgBase + 24
        const val typeChatwork = typeMsgBase + 32
        const val typeSlack = typeMsgBase + 33
        const val typeMailYahoo = typeMsgBase + 34
        const val typeTumblr = typeMsgBase + 35
        const val typeYoutube = typeMsgBase + 36
        const val typePinterestYahoo = typeMsgBase + 37
        const val typeTiktok = typeMsgBase + 38
        const val typeRedbus = typeMsgBase + 39
        const val typeDailyhunt = typeMsgBase + 40
        const val typeHotstar = typeMsgBase + 41
        const val typeInshorts = typeMsgBase + 42
        const val typePaytm = typeMsgBase + 43
        const val typeAmazon = typeMsgBase + 44
        const val typeFlipkart = typeMsgBase + 45
        const val typePrime = typeMsgBase + 46
        const val typeNetflix = typeMsgBase + 47
        const val typeGpay = typeMsgBase + 48
        const val typePhonpe = typeMsgBase + 49
        const val typeSwiggy = typeMsgBase + 50
        const val typeZomato = typeMsgBase + 51
        const val typeMakemytrip = typeMsgBase + 52
        const val typeJiotv = typeMsgBase + 53
        const val typeKeep = typeMsgBase + 54
        const val typeMicrosoft = typeMsgBase + 55
        const val typeWhatsappBusiness = typeMsgBase + 56
        const val typeMissedCall = typeMsgBase + 58
        const val typeGpap = typeMsgBase + 59
        const val typeYtMusic = typeMsgBase + 60
        const val typeUber = typeMsgBase + 61
        const val typeOla = typeMsgBase + 62
        const val typeMatter = typeMsgBase + 63
        const val typeMormaiiSmartwatch = typeMsgBase + 65
        const val typeTechnosConnect = typeMsgBase + 66

        const val typeMagalu = typeMsgBase + 67
        const val typeAmericanas = typeMsgBase + 68
        const val typeEnjoei = typeMsgBase + 69
        const val typeAliexpress = typeMsgBase + 70
        const val typeShopee = typeMsgBase + 71

        const val typeTeams = typeMsgBase + 72
        const val type99taxi = typeMsgBase + 73
        const val typeUberEats = typeMsgBase + 74
        const val typeLfood = typeMsgBase + 75
        const val typeRappi = typeMsgBase + 76

        const val typeMercadoLivre = typeMsgBase + 77
        /**
         * This is written as a literal but equals typeMsgBase + 78, continuing straight after
         * typeMercadoLivre at + 77 (0x204D).
         */
        const val typeYahoo = 0x204E
        const val typeVeryFit = 0x204F
        /**
         * This shares the low bits 0x4F with typeVeryFit but has 0x3000 instead of 0x2000 at the
         * top, so it lies outside the message block.
         */
        const val typeSelf = 0x304F



        /**
         * 0x2060 is offset 96, separate from typeWeibo at 0x2005, so the two codes never match
         * each other.
         */
        const val typeSinaWeibo = 0x2060



        /**
         * These literals run from 0x2055 to 0x205F, offsets 85 to 95, filling the span just below
         * typeSinaWeibo. A new code must avoid both this range and the typeMsgBase offsets above.
         */
        const val typeTaobao = 0x2055
        const val typeDingTalk = 0x2056
        const val typeAlipay = 0x2057
        const val typeToutiao = 0x2058
        const val typeTmail = 0x2059
        const val typeJd = 0x205A
        const val typePinduoduo = 0x205B
        const val typeBaidu = 0x205C
        const val typeMeituan = 0x205D
        const val typeEle = 0x205E
        const val typeDouyin = 0x205F
    }
}
