/*
 * Copies values between two objects by matching the names of fields declared directly on their
 * runtime classes, so inherited fields are not matched. The source field's type picks how the
 * value is copied: simple values are assigned, enums are mapped by constant name, lists go into a
 * new ArrayList, and other objects are copied recursively into the target's nested object, which
 * is created if it is absent. Null source values are skipped, and a field that fails is logged
 * while the other fields still copy.
 */
package com.vallelia.fatscale.utils;

import helpers.PathUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EntityCopyUtils {

    public static <S, T> void copyProperties(S source, T target) {
        copyProperties(source, target, "", "");
    }

    /**
     * A null source or target makes the call do nothing. The prefixes only rename source fields
     * that start with sourcePrefix. With an empty sourcePrefix, names must match exactly.
     */
    public static <S, T> void copyProperties(S source, T target, String sourcePrefix, String targetPrefix) {
        if (source == null || target == null) {
            return;
        }

        Class<?> sourceClass = source.getClass();
        Class<?> targetClass = target.getClass();

        List<Field> sourceFields = Arrays.asList(sourceClass.getDeclaredFields());
        List<Field> targetFields = Arrays.asList(targetClass.getDeclaredFields());

        List<String> targetFieldNames = new ArrayList<>();
        for (Field targetField : targetFields) {
            targetFieldNames.add(targetField.getName());
        }

        for (Field sourceField : sourceFields) {
            String sourceFieldName = sourceField.getName();
            if (!sourcePrefix.isEmpty() && sourceFieldName.startsWith(sourcePrefix)) {
                // The renamed field is copied only if PathUtils.join returns exactly the name of a
                // declared target field.
                sourceFieldName = PathUtils.join(targetPrefix,sourceFieldName.substring(sourcePrefix.length()));
            }

            if (targetFieldNames.contains(sourceFieldName)) {
                try {
                    Field targetField = targetClass.getDeclaredField(sourceFieldName);
                    copyFieldValue(source, target, sourceField, targetField);
                } catch (NoSuchFieldException e) {
                    // Ignore if the target field is not found
                }
            }
        }
    }

    private static <S, T> void copyFieldValue(S source, T target, Field sourceField, Field targetField) {
        try {
            sourceField.setAccessible(true);
            targetField.setAccessible(true);

            Object value = sourceField.get(source);
            if (value != null) {
                // Only the source field's type decides the branch. A primitive source is boxed by
                // get, so it is never null and is always copied.
                if (isSimpleType(sourceField.getType())) {
                    targetField.set(target, value);
                } else if (sourceField.getType().isEnum()) {
                    copyEnumValue(target, targetField, value);
                } else if (List.class.isAssignableFrom(sourceField.getType())) {
                    List<?> sourceList = (List<?>) value;
                    List<Object> targetList = createTargetList(targetField);
                    for (Object item : sourceList) {
                        // Elements are added as the same references, so the source and target
                        // lists share their items.
                        targetList.add(item);
                    }
                    targetField.set(target, targetList);
                } else {
                    Object nestedObject = targetField.get(target);
                    if (nestedObject == null) {
                        // The nested type needs a no-argument constructor. Without one,
                        // NoSuchMethodException is caught and logged, and this field stays unset.
                        nestedObject = targetField.getType().getDeclaredConstructor().newInstance();
                        targetField.set(target, nestedObject);
                    }
                    // The outer field names are passed as prefixes, so nested fields that start
                    // with the outer source field's name are renamed for the target.
                    copyComplexType(value, nestedObject, sourceField.getName(), targetField.getName());
                }
            }
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException | IllegalArgumentException e) {
            System.out.println("无法复制字段: " + sourceField.getName());
            e.printStackTrace();
        }
    }

    private static void copyComplexType(Object source, Object target, String sourcePrefix, String targetPrefix) {
        if (source == null || target == null) {
            return;
        }
        copyProperties(source, target, sourcePrefix, targetPrefix);
    }

    private static <T> void copyEnumValue(T target, Field targetField, Object value) throws IllegalAccessException {
        if (targetField.getType().isEnum()) {
            Class<?> sourceEnumType = value.getClass();
            Class<?> targetEnumType = targetField.getType();

            // Mapping is by constant name, so a source constant LB becomes the target's LB. A
            // target field that is not an enum is left untouched, with no message.
            if (areEnumsCompatible(sourceEnumType, targetEnumType)) {
                Object enumValue = Enum.valueOf((Class<Enum>) targetEnumType, ((Enum<?>) value).name());
                targetField.set(target, enumValue);
            } else {
                System.out.println("Incompatible enum types: " + sourceEnumType + " and " + targetEnumType);
            }
        }
    }

    private static boolean areEnumsCompatible(Class<?> sourceEnumType, Class<?> targetEnumType) {
        if (sourceEnumType.isEnum() && targetEnumType.isEnum()) {
            Enum<?>[] sourceEnumConstants = (Enum<?>[]) sourceEnumType.getEnumConstants();
            Enum<?>[] targetEnumConstants = (Enum<?>[]) targetEnumType.getEnumConstants();

            // Both enums must list the same names in the same order. For example, {KG, LB} against
            // {LB, KG} fails at index 0, so no value is copied.
            if (sourceEnumConstants.length != targetEnumConstants.length) {
                return false;
            }

            for (int i = 0; i < sourceEnumConstants.length; i++) {
                if (!sourceEnumConstants[i].name().equals(targetEnumConstants[i].name())) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    private static boolean isSimpleType(Class<?> clazz) {
        return clazz.isPrimitive() ||
                clazz.equals(String.class) ||
                Number.class.isAssignableFrom(clazz) ||
                Boolean.class.equals(clazz) ||
                Character.class.equals(clazz);
    }

    private static List<Object> createTargetList(Field targetField) throws IllegalAccessException {
        if (List.class.isAssignableFrom(targetField.getType())) {
            // This always returns a fresh ArrayList. If the target field's type is not a List, the
            // IllegalArgumentException below is caught and logged by copyFieldValue, and that
            // field stays unset.
            return new ArrayList<>();
        } else {
            throw new IllegalArgumentException("不支持的 List 类型: " + targetField.getType());
        }
    }

}
