/*
 * Holds one incoming message as plain mutable fields: a numeric type code, plus an optional sender
 * name, sender number and text content. The type code is meant to be compared against the Int
 * constants in the companion object, each of which ties one value to a message source name.
 * Nothing enforces that type holds one of those constants, and the fields can be set in any order.
 */
package ido.watch.notification_plugin.bean

class NewMessageInfo {
    /**
     * Defaults to 0, a value that no companion constant uses, so an instance whose type is never
     * set matches none of them.
     */
    var type: Int = 0
    /**
     * Optional; stays null until assigned.
     */
    var name: String? = null
    var number: String? = null
    var content: String? = null

    /**
     * Interpolates every field and prints unset strings as null; for example, type 1 with only
     * content hi set gives NewMessageInfo(type=1, name=null, number=null, content=hi).
     */
    override fun toString(): String {
        return "NewMessageInfo(type=$type, name=$name, number=$number, content=$content)"
    }

    /**
     * The codes are plain Int constants rather than an enum, so any Int is accepted. Values skip
     * 15, 25 to 31, 57, 83 and 84, and the list is not sorted: typeSinaWeibo is 96 though it
     * precedes typeTaobao at 85, so match codes by value, not by position.
     */
    companion object {
        const val typeSms = 1
        const val typeEmail = 2
        const val typeWx = 3
        const val typeQQ = 4
        const val typeWeibo = 5
        const val typeFacebook = 6
        const val typeTwitter = 7
        const val typeWhatsapp = 8
        const val typeMessenger = 9
        const val typeInstagram = 10
        const val typeLinkedin = 11
        const val typeCalendar = 12
        const val typeSkype = 13
        const val typeAlarm = 14
        const val typeVkontakte = 16
        const val typeLine = 17
        const val typeViber = 18
        const val typeKakaoTalk = 19
        const val typeGmail = 20
        const val typeOutlook = 21
        const val typeSnapchat = 22
        const val typeTelegram = 23
        const val typeOther = 24
        const val typeChatwork = 32
        const val typeSlack = 33
        const val typeMailYahoo = 34
        const val typeTumblr = 35
        const val typeYoutube = 36
        const val typePinterestYahoo = 37
        const val typeTiktok = 38
        const val typeRedbus = 39
        const val typeDailyhunt = 40
        const val typeHotstar = 41
        const val typeInshorts = 42
        const val typePaytm = 43
        const val typeAmazon = 44
        const val typeFlipkart = 45
        const val typePrime = 46
        const val typeNetflix = 47
        const val typeGpay = 48
        const val typePhonpe = 49
        const val typeSwiggy = 50
        const val typeZomato = 51
        const val typeMakemytrip = 52
        const val typeJiotv = 53
        const val typeKeep = 54
        const val typeMicrosoft = 55
        const val typeWhatsappBusiness = 56
        const val typeMissedCall = 58
        const val typeGpap = 59
        const val typeYtMusic = 60
        const val typeUber = 61
        const val typeOla = 62
        const val typeMatter = 63
        const val typeGoogleMeet = 64
        const val typeMormaiiSmartwatch = 65
        const val typeTechnosConnect = 66
        const val typeMagalu = 67
        const val typeAmericanas = 68
        const val typeEnjoei = 69
        const val typeAliexpress = 70
        const val typeShopee = 71
        const val typeTeams = 72
        const val type99taxi = 73
        const val typeUber_eats = 74
        const val typeLfood = 75
        const val typeRappi = 76
        const val typeMercadoLivre = 77
        const val typeYahoo = 78
        const val typeVeryFit = 79
        const val typeGeneral = 80
        const val typeAlibaba = 81
        const val typeSelf = 82
        const val typeSinaWeibo = 96
        const val typeTaobao = 85
        const val typeDingTalk = 86
        const val typeAlipay = 87
        const val typeToutiao = 88
        const val typeTmail = 89
        const val typeJd = 90
        const val typePinduoduo = 91
        const val typeBaidu = 92
        const val typeMeituan = 93
        const val typeEle = 94
        const val typeDouyin = 95

    }
}
