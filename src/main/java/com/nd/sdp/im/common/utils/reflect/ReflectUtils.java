/*
 * Builds objects by reflection from an instance's type, a Class, or a class name. Constructors can
 * be chosen by comparing each argument's runtime type with the parameter types. Fields are read by
 * type or written by name, searching from the object's class up through its superclasses. The
 * first generic argument of the nearest parameterized superclass can be resolved and instantiated.
 * Reflection failures are printed and reported as null or false instead of being thrown.
 * getTypicalClass and createTypicalInstance are the exceptions, since they let cast and null
 * errors through.
 */
package com.nd.sdp.im.common.utils.reflect;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ReflectUtils {

    public ReflectUtils() {
        // empty
    }

    /**
     * 根据传递过来的对象创建相同类型的对象
     *
     * @param pSrc 原始对象
     * @param <T>  创建的对象
     * @return 返回创建的对象
     */
    public static <T> T createNoArgumentInstance(T pSrc) {
        if (pSrc != null) {
            Class<?> clazz = pSrc.getClass();
            try {
                // Only the type of pSrc is used; none of its field values reach the new object.
                // Class.newInstance needs a no-argument constructor that this class may access.
                return (T) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 根据传递的类对象创建empty argument对象
     *
     * @param pSrc 原始对象
     * @param <T>  创建的对象
     * @return 返回创建的对象
     */
    public static <T> T createNoArgumentInstanceFromClass(Class<T> pSrc) {
        T t = null;
        Constructor<T> constructor = null;
        if (pSrc != null) {
            try {
                // getDeclaredConstructor also finds non-public no-argument constructors, and
                // setAccessible lets private ones be called.
                constructor = pSrc.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (NoSuchMethodException pE) {
                try {
                    // Reached only when no no-argument constructor is declared, so
                    // Class.newInstance usually fails here too and the method returns null.
                    return pSrc.newInstance();
                } catch (InstantiationException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
            } catch (IllegalAccessException pE) {
                pE.printStackTrace();
            } catch (InstantiationException pE) {
                pE.printStackTrace();
            } catch (InvocationTargetException pE) {
                pE.printStackTrace();
            }
        }


        // Every failure path ends here, so the result is null whenever construction fails.
        return t;
    }


    /**
     * 根据构造函数创建一个对象
     *
     * @param pSrc    原始对象
     * @param pParams 构造函数的参数
     * @param <T>     创建的对象类型
     * @return 返回创建的对象
     */
    @Deprecated
    public static <T> T createByConstructor(T pSrc, Object... pParams) {
        if (pSrc != null) {
            Class<?> clazz = pSrc.getClass();
            Constructor<?> constructor = null;
            try {
                // A call with no arguments, or a null array, goes to the no-argument branch.
                if (pParams != null && pParams.length > 0) {
                    int size = pParams.length;
                    //获取所有的构造函数
                    Constructor<?>[] constructors = clazz.getDeclaredConstructors();
                    // The first constructor whose parameters accept every argument wins.
                    // getDeclaredConstructors has no defined order, so overloads that accept the
                    // same arguments may be picked unpredictably.
                    for (Constructor<?> curConstructor : constructors) {
                        Class<?>[] cls = curConstructor.getParameterTypes();
                        if (cls.length != size) { //check size
                            continue;
                        }

                        //check type
                        //默认符合要求的时候
                        boolean defaultSuit = true;
                        for (int i = 0; i < size; i++) {
                            Class<?> cl = cls[i];
                            if (cl == Object.class) {
                                continue;
                            }

                            Object param = pParams[i];
                            // A null argument has no runtime type to compare, so it is counted as
                            // a match for any parameter.
                            if (param == null) {
                                continue;
                            }

                            Class<?> paramType = param.getClass();
                            // Primitive parameters are compared through their boxed types.
                            if (!wrap(cl).isAssignableFrom(paramType)) {
                                defaultSuit = false;
                                break;
                            }
                        }

                        if (defaultSuit) {
                            curConstructor.setAccessible(true);
                            return (T) curConstructor.newInstance(pParams);
                        }
                    }

                    // No constructor of the right arity accepted the arguments; the catch below
                    // prints this and null is returned.
                    throw new InstantiationException("parameter not match");
                } else {
                    constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance();
                }
            } catch (NoSuchMethodException pE) {
                processException(pE);
            } catch (IllegalAccessException pE) {
                processException(pE);
            } catch (InstantiationException pE) {
                processException(pE);
            } catch (InvocationTargetException pE) {
                processException(pE);
            }
        }

        return null;
    }

    private static void processException(Exception pE) {
        pE.printStackTrace();
    }

    private static Class<?> wrap(Class<?> pType) {
        // Reference types, including arrays, pass through unchanged.
        if (!pType.isPrimitive()) {
            return pType;
        }
        if (pType == int.class) {
            return Integer.class;
        }
        if (pType == long.class) {
            return Long.class;
        }
        if (pType == boolean.class) {
            return Boolean.class;
        }
        if (pType == double.class) {
            return Double.class;
        }
        if (pType == float.class) {
            return Float.class;
        }
        if (pType == short.class) {
            return Short.class;
        }
        if (pType == byte.class) {
            return Byte.class;
        }
        if (pType == char.class) {
            return Character.class;
        }
        // Only void.class reaches here among primitives, and it is returned as is.
        return pType;
    }


    /**
     * 根据构造函数创建一个对象
     *
     * @param pSrc    原始对象的类型
     * @param pParams 构造函数的参数
     * @param <T>     创建的对象类型
     * @return 返回创建的对象
     */

    public static <T> T createByConstructor(Class<T> pSrc, Object... pParams) {
        if (pSrc != null) {
            Constructor<T> constructor = null;
            try {
                //有参数
                if (pParams != null && pParams.length > 0) {
                    int size = pParams.length;
                    //获取所有的构造函数
                    Constructor[] constructors = pSrc.getDeclaredConstructors();
                    String errorMsg = "";
                    // The raw Constructor array is iterated as Constructor<T>. This holds because
                    // getDeclaredConstructors on Class<T> only returns T's constructors.
                    for (Constructor<T> curConstructor : constructors) {
                        Class<?>[] cls = curConstructor.getParameterTypes();
                        if (cls.length != size) { //check size
                            continue;
                        }

                        //check type
                        //默认符合要求的时候
                        boolean defaultSuit = true;
                        for (int i = 0; i < size; i++) {
                            Class<?> cl = cls[i];
                            if (cl == Object.class) {
                                continue;
                            }

                            Object param = pParams[i];
                            if (param == null) {
                                continue;
                            }

                            Class<?> paramType = param.getClass();
                            if (!wrap(cl).isAssignableFrom(paramType)) {
                                // Overwritten on each mismatch, so the final exception message
                                // names only the last mismatch found across all constructors.
                                errorMsg = paramType + " is not inherit from " + cl;
                                defaultSuit = false;
                                break;
                            }
                        }

                        if (defaultSuit) {
                            //获取符合要求的constructor
                            curConstructor.setAccessible(true);
                            return curConstructor.newInstance(pParams);
                        }
                    }

                    throw new InstantiationException("parameter not match:" + errorMsg);
                } else {
                    constructor = pSrc.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    return constructor.newInstance();
                }
            } catch (NoSuchMethodException pE) {
                pE.printStackTrace();
            } catch (IllegalAccessException pE) {
                pE.printStackTrace();
            } catch (InstantiationException pE) {
                pE.printStackTrace();
            } catch (InvocationTargetException pE) {
                pE.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 根据对象的名字创建这个对象，如果没有默认的构造函数会返回null
     *
     * @param pClassName 对象的类名
     * @param <T>        返回对象的类型
     * @return 返回创建的对象
     */
    public static <T> T createInstanceByName(String pClassName) {
        if (pClassName != null) {
            try {
                // Class.forName with one argument uses this class's loader and runs static
                // initializers of the named class.
                Class<?> pSrc = Class.forName(pClassName);
                return (T) pSrc.newInstance();
            } catch (ClassNotFoundException pE) {
                pE.printStackTrace();
            } catch (InstantiationException pE) {
                pE.printStackTrace();
            } catch (IllegalAccessException pE) {
                pE.printStackTrace();
            }
        }

        return null;
    }


    /**
     * 根据对象的成员变量的类型来获取对象，返回第一个符合类型的对象
     *
     * @param pSrc        对象
     * @param pTargetType 类型
     * @param <T>         返回的对象
     * @return 返回查找到的对象
     */
    public static <T> T getFieldByType(Object pSrc, Class<T> pTargetType) {
        if (pSrc != null && pTargetType != null) {
            Class<?> clazz = pSrc.getClass();
            // Fields are searched from the runtime class upward, stopping before Object, so
            // inherited private fields are found too.
            while (clazz != Object.class) {
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    // Types are compared by identity. A field declared as List does not match
                    // ArrayList.class, nor the reverse.
                    if (type == pTargetType) {
                        try {
                            // If reading fails, the search continues with the next field rather
                            // than returning.
                            return (T) field.get(pSrc);
                        } catch (IllegalAccessException ex) {
                            ex.printStackTrace();
                        } catch (ClassCastException pE) {
                            pE.printStackTrace();
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }


    /**
     * 根据成员变量的名字设置对象的成员变量
     *
     * @param pSrc       源对象
     * @param pFieldName 成员变量的名字
     * @param pValue     成员变量的值
     * @return 返回是否设置成功
     */
    public static boolean setValue(Object pSrc, String pFieldName, Object pValue) {
        if (pSrc != null && !TextUtils.isEmpty(pFieldName)) {
            Class<?> clazz = pSrc.getClass();
            while (clazz != Object.class) {
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    String name = field.getName();
                    // The subclass is searched first, so a field there hides a same-named
                    // superclass field, which is never set.
                    if (name.equals(pFieldName)) {
                        try {
                            field.setAccessible(true);
                            field.set(pSrc, pValue);
                            return true;
                        } catch (IllegalAccessException pE) {
                            pE.printStackTrace();
                        } catch (ClassCastException pE) {
                            pE.printStackTrace();
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
        }

        return false;
    }
    /**
     * get the generic class
     *
     * @param pClass Class object
     * @param <T>    Generic class
     * @return generic class
     */
    public static <T> Class<T> getTypicalClass(Class pClass) {
        Class<T> typicalClass = null;
        Type superClass = pClass.getGenericSuperclass();
        // Climbs while the generic superclass is a plain Class, meaning not parameterized. For
        // example, with C extends A and A extends B<String>, passing C climbs to A, whose generic
        // superclass is B<String>.
        while (superClass != null && superClass instanceof Class) {
            pClass = pClass.getSuperclass();
            superClass = pClass.getGenericSuperclass();
            // At Object the climb stops, and superClass is then Object's generic superclass, which
            // is null.
            if (pClass == Object.class) {
                break;
            }
        }

        // first generic argument of the nearest parameterized superclass
        final ParameterizedType parameterized = (ParameterizedType) superClass;
        // Continuing the example, the actual type argument is String.class. The cast only succeeds
        // when that argument is a concrete class, not a type variable or another parameterized
        // type.
        typicalClass = (Class<T>) parameterized.getActualTypeArguments()[0];

        return typicalClass;
    }

    /**
     * create a typical instance by molding the super generic
     *
     * @param pClass Class object
     * @param <T>    Generic type
     * @return instance
     */
    public static <T> T createTypicalInstance(Class pClass) {
        // Errors from getTypicalClass are not caught here. The resolved class needs an accessible
        // no-argument constructor.
        Class<T> typicalClass = getTypicalClass(pClass);
        try {
            return typicalClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

}
