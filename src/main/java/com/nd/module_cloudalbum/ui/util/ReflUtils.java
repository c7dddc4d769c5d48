/*
 * Reads, writes and calls members by name through Java reflection, searching the object's class
 * and then each superclass up to Object. getFieldValue and setFieldValue use getDeclaredField, and
 * invokeMethod uses getDeclaredMethod; each calls setAccessible(true) so private members can be
 * used. Failures are logged and answered with null or no change rather than thrown.
 */
package com.nd.module_cloudalbum.ui.util;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflUtils {
    /**
     * 循环向上转型, 获取对象的 DeclaredField
     *
     * @param object    : 子类对象
     * @param fieldName : 父类中的属性名
     * @return 父类中的属性对象
     */
    public static Field getDeclaredField(Object object, String fieldName) {
        Field field = null;

        Class<?> clazz = object.getClass();

        // The first class that declares the name wins, so a subclass field hides a superclass
        // field of the same name, and members declared on Object itself are never found. A null
        // object throws NullPointerException at getClass.
        while (clazz != Object.class) {
            try {
                field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (NoSuchFieldException e) {
            }

            clazz = clazz.getSuperclass();
        }

        return null;
    }

    /**
     * 循环向上转型, 获取对象的 DeclaredMethod
     *
     * @param object : 子类对象
     * @param methodName : 父类中的方法名
     * @param parameterTypes : 父类中的方法参数类型
     * @return 父类中的方法对象
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;

        // Parameter types must match the declaration exactly: a method taking int is found with
        // int.class, not Integer.class.
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (NoSuchMethodException e) {
            }
        }

        return null;
    }

    /**
     * 直接读取对象属性值, 而忽略修饰符(private, protected, default)
     *
     * @param object : 子类对象
     * @param fieldName : 父类中的属性名
     * @return : 父类中的属性值
     */
    public static Object getFieldValue(Object object, String fieldName){
        // A null result can mean a missing field, a failed access or a field whose value is null;
        // the caller cannot tell these apart.
        Object result = null;

        Field field = ReflUtils.getDeclaredField(object, fieldName);

        if (field != null) {
            field.setAccessible(true);
            try {
                result = field.get(object);
            } catch (IllegalAccessException e) {
                Log.e("ReflUtils", "Exception: ", e);
            }
        }

        return result;
    }

    /**
     * 直接调用对象方法, 而忽略修饰符(private, protected, default)
     *
     * @param object
     *            : 子类对象
     * @param methodName
     *            : 父类中的方法名
     * @param parameterTypes
     *            : 父类中的方法参数类型
     * @param parameters
     *            : 父类中的方法参数
     * @return : 父类中的方法返回值
     */
    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes, Object[] parameters) {

        Object result = null;

        Method method = getDeclaredMethod(object, methodName, parameterTypes);

        if (method != null) {
            method.setAccessible(true);
            try {
                // Exceptions thrown by the invoked method arrive wrapped in
                // InvocationTargetException and are only logged, so the call returns null, just as
                // for a void method or a method that was not found.
                result = method.invoke(object, parameters);
            } catch (IllegalArgumentException e) {
                Log.e("ReflUtils", "Exception: ", e);
            } catch (IllegalAccessException e) {
                Log.e("ReflUtils", "Exception: ", e);
            } catch (InvocationTargetException e) {
                Log.e("ReflUtils", "Exception: ", e);
            }
        }

        return result;
    }

    /**
     * 直接设置对象属性值, 忽略 private/protected 修饰符, 也不经过 setter
     *
     * @param object    : 子类对象
     * @param fieldName : 父类中的属性名
     * @param value     : 将要设置的值
     */
    public static void setFieldValue(Object object, String fieldName, Object value){

        Field field = ReflUtils.getDeclaredField(object, fieldName);

        if (field != null) {
            field.setAccessible(true);
            try {
                // A value of the wrong type raises IllegalArgumentException, which is logged, and
                // the field keeps its old value; a missing field is skipped without any log.
                field.set(object, value);
            } catch (IllegalArgumentException e) {
                Log.e("ReflUtils", "Exception: ", e);
            } catch (IllegalAccessException e) {
                Log.e("ReflUtils", "Exception: ", e);
            }
        }

    }

    private ReflUtils(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
