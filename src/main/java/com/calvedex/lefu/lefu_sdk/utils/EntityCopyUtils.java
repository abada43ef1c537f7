/*
 * Copies field values from one object to another by reflection, pairing fields by name among those
 * each class declares itself. copyProperties walks the source fields, optionally rewrites a name
 * prefix, and hands each matched pair to copyFieldValue. copyFieldValue picks a strategy from the
 * source field's type: a direct set with int/Long conversion, enum conversion by constant name, a
 * new ArrayList for lists, or a recursive copy into a nested object that is created when absent.
 * Null source values are skipped, and failures are logged rather than thrown to the caller.
 */
package com.calvedex.lefu.lefu_sdk.utils;

import com.vallelia.fatscale.log.LogTool;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EntityCopyUtils {
    /**
     * Two enums are compatible only when both are enums with the same number of constants and the
     * same names in the same declaration order. For example, {ON, OFF} against {ON, OFF} passes,
     * but against {OFF, ON} it fails.
     */
    private static boolean areEnumsCompatible(Class<?> sourceType, Class<?> targetType) {
        if (sourceType.isEnum() && targetType.isEnum()) {
            Enum<?>[] sourceEnums = (Enum<?>[]) sourceType.getEnumConstants();
            Enum<?>[] targetEnums = (Enum<?>[]) targetType.getEnumConstants();

            if (sourceEnums.length != targetEnums.length) {
                return false;
            }

            for (int i = 0; i < sourceEnums.length; i++) {
                if (!sourceEnums[i].name().equals(targetEnums[i].name())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Both objects must be non-null. The recursive call passes the parent field names as the
     * prefix pair, so a child field whose name starts with the source field's name is copied to
     * the child field named with the target field's name in its place.
     */
    private static void copyComplexType(Object srcChild, Object targetChild, String fatherName, String fatherClaName) {
        if (srcChild != null && targetChild != null) {
            copyProperties(srcChild, targetChild, fatherName, fatherClaName);
        }
    }

    /**
     * Does nothing when the target field is not an enum. Otherwise the target constant is looked
     * up by the source constant's name, and the compatibility check guarantees that name exists in
     * the target enum.
     */
    private static <T> void copyEnumValue(T target, Field targetFieldTemp, Object value) throws IllegalAccessException {
        if (targetFieldTemp.getType().isEnum()) {
            Class<?> enumType = targetFieldTemp.getType();
            Class<?> sourceEnum = ((Enum<?>) value).getDeclaringClass();
            if (areEnumsCompatible(sourceEnum, enumType)) {
                Enum<?> convertedEnum = Enum.valueOf((Class<Enum>) enumType, ((Enum<?>) value).name());
                targetFieldTemp.set(target, convertedEnum);
            } else {
                System.out.println("Incompatible enum types: " + sourceEnum + " and " + enumType);
            }
        }
    }

    private static <S, T> void copyFieldValue(S src, T target, Field srcFieldTemp, Field targetFieldTemp) {
        try {
            srcFieldTemp.setAccessible(true);
            targetFieldTemp.setAccessible(true);
            Object value = srcFieldTemp.get(src);
            // Field.get boxes primitives, so only a reference field can yield null here; a null
            // source leaves whatever the target field already held.
            if (value == null) {
                return;
            }

            if (isSimpleType(srcFieldTemp.getType())) {
                // Only int/Integer to Long and Long to int/Integer are converted, by parsing the
                // value's decimal text; for example, Integer 42 becomes 42L. A Long outside int
                // range makes parseInt throw NumberFormatException, which the catch below logs,
                // so only this field is left uncopied and the remaining fields of that object are
                // still copied.
                if (targetFieldTemp.getType().equals(Long.class) && (srcFieldTemp.getType().equals(int.class) || srcFieldTemp.getType().equals(Integer.class))) {
                    targetFieldTemp.set(target, Long.parseLong(value.toString()));
                } else if (srcFieldTemp.getType().equals(Long.class) && (targetFieldTemp.getType().equals(int.class) || targetFieldTemp.getType().equals(Integer.class))) {
                    targetFieldTemp.set(target, Integer.parseInt(value.toString()));
                } else {
                    // Any other simple pair is set unchanged, relying on Field.set to unbox
                    // wrappers into primitive target fields.
                    targetFieldTemp.set(target, value);
                }
            } else if (srcFieldTemp.getType().isEnum()) {
                copyEnumValue(target, targetFieldTemp, value);
            } else if (List.class.isAssignableFrom(srcFieldTemp.getType())) {
                List<?> srcList = (List<?>) value;
                // The list is copied shallowly into a new ArrayList: elements are added as they
                // are, so source and target lists hold the same element objects.
                List<Object> targetList = createTargetList(targetFieldTemp);

                for (Object child : srcList) {
                    targetList.add(child);
                }

                targetFieldTemp.set(target, targetList);
            } else {
                // An existing nested target object is reused and filled in place. Only a null one
                // is replaced with a new instance from the type's no-arg constructor; if that
                // constructor is missing, the error is logged below and this field is skipped.
                Object targetChild = targetFieldTemp.get(target);
                if (targetChild == null) {
                    targetChild = targetFieldTemp.getType().getDeclaredConstructor().newInstance();
                    targetFieldTemp.set(target, targetChild);
                }
                copyComplexType(value, targetChild, srcFieldTemp.getName(), targetFieldTemp.getName());
            }

        } catch (IllegalAccessException | IllegalArgumentException | InstantiationException | NoSuchMethodException | InvocationTargetException ex) {
            LogTool.e("EntityCopyUtils", "copyProperties child failed: " + ex);
        }
    }

    /**
     * Copies without prefix mapping, so fields pair up only when their names are identical.
     */
    public static <S, T> void copyProperties(S src, T target) {
        copyProperties(src, target, "", "");
    }

    /**
     * Returns a new empty ArrayList for any field whose declared type is a List.
     */
    private static List<Object> createTargetList(Field targetField) throws IllegalAccessException {
        if (List.class.isAssignableFrom(targetField.getType())) {
            return new ArrayList<>();
        }

        throw new IllegalArgumentException("不支持的 List 类型: " + targetField.getType());
    }

    /**
     * Primitive, String, any Number subclass, Boolean or Character count as simple. These are set
     * directly instead of being recursed into.
     */
    private static boolean isSimpleType(Class<?> clazz) {
        return clazz.isPrimitive() || clazz.equals(String.class) || Number.class.isAssignableFrom(clazz) ||
                Boolean.class.equals(clazz) || Character.class.equals(clazz);
    }

    /**
     * 将 src 对象的属性复制到 target 对象中，使用 srcFieldPre 和 tarFieldPre 参数实现字段名前缀的按规则映射。
     *
     * @param src         源对象
     * @param target      目标对象
     * @param srcFieldPre 源对象字段前缀，为空字符串表示无前缀
     * @param tarFieldPre 目标对象字段前缀，为空字符串表示无前缀
     * @param <S>         源对象类型
     * @param <T>         目标对象类型
     */
    public static <S, T> void copyProperties(S src, T target, String srcFieldPre, String tarFieldPre) {
        // A null src or target makes the call return without doing anything.
        if (src != null && target != null) {
            try {
                Class<?> srcClass = src.getClass();
                Class<?> targetClass = target.getClass();
                // getDeclaredFields lists only fields declared by the class itself, including
                // private and static ones, so superclass fields are never paired.
                List<Field> sourceFields = Arrays.asList(srcClass.getDeclaredFields());
                List<Field> targetFields = Arrays.asList(targetClass.getDeclaredFields());
                List<String> targetFieldNames = new ArrayList<>();

                for (Field field : targetFields) {
                    targetFieldNames.add(field.getName());
                }

                for (Field sourceField : sourceFields) {
                    String sourceFieldName = sourceField.getName();
                    /** 如果源对象字段名前缀不为空，则根据源对象字段名前缀和源对象字段名生成目标字段名 */
                    if (!srcFieldPre.isEmpty() && sourceFieldName.startsWith(srcFieldPre)) {
                        // The rename applies only when srcFieldPre is non-empty. For example,
                        // prefixes "src" and "dst" map srcName to dstName, while a field without
                        // the prefix keeps its own name.
                        sourceFieldName = tarFieldPre + sourceFieldName.substring(srcFieldPre.length());
                    }
                    // Source fields with no target field of the same name are skipped. The name
                    // list was built from the target class, so the lookup below finds the field it
                    // already listed.
                    if (targetFieldNames.contains(sourceFieldName)) {
                        try {
                            Field targetField = targetClass.getDeclaredField(sourceFieldName);
                            copyFieldValue(src, target, sourceField, targetField);
                        } catch (NoSuchFieldException e) {

                        }
                    }
                }
            } catch (Exception e) {
                // An exception that escapes a single field copy lands here, so the remaining
                // fields of this object are left uncopied.
                LogTool.e("EntityCopyUtils", "copyProperties failed: " + e);
            }
        }
    }
}
