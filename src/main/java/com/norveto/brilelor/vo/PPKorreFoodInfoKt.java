package com.norveto.brilelor.vo;

import java.util.Map;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.collections.MapsKt;

@Metadata(
        d1 = {"\u0000\u0012\n\u0000\n\u0002\u0010$\n\u0002\u0010\b\n\u0002\u0010\u000e\n\u0002\b\u0003\"\u001d\u0010\u0000\u001a\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0004\u0010\u0005\u00a8\u0006\u0006"},
        d2 = {"nameList1", "", "", "", "getNameList1", "()Ljava/util/Map;", "ppbluetoothkit-4.6.0.6_release"},
        k = 2,
        mv = {1, 8, 0},
        xi = 48
)
public final class PPKorreFoodInfoKt {
    private static final Map<Integer, String> nameList1 = MapsKt.mapOf(new Pair[]{new Pair(301, "calcium"), new Pair(208, "energy"), new Pair(205, "carbohydrate"), new Pair(322, "carotene"), new Pair(601, "cholesterol"), new Pair(312, "copper"), new Pair(204, "fat"), new Pair(291, "fiberDietary"), new Pair(303, "iron"), new Pair(304, "magnesium"), new Pair(315, "manganese"), new Pair(406, "niacin"), new Pair(305, "phosphor"), new Pair(306, "potassium"), new Pair(203, "protein"), new Pair(320, "retinol"), new Pair(405, "riboflavin"), new Pair(317, "selenium"), new Pair(307, "sodium"), new Pair(404, "thiamine"), new Pair(418, "vitaminB12"), new Pair(415, "vitaminB6"), new Pair(401, "vitaminC"), new Pair(328, "vitaminD"), new Pair(323, "vitaminE"), new Pair(309, "zinc"), new Pair(605, "transFat"), new Pair(606, "saturatedFat"), new Pair(269, "sugars")});

    public static final Map<Integer, String> getNameList1() {
        return nameList1;
    }
}
