/*
 * Creates per-class helper proxies whose method calls return distinct generated values, which the
 * search adapter can later map back to columns when building queries. getHelper resolves a
 * BaseSearchAdapter from SearchAdapterFactory and caches one proxy on that adapter. Only
 * interfaces end up with a proxy, since final classes are rejected and mockClass always throws.
 * Each proxied call goes through interceptMethodCall, which reuses the value already cached for
 * the method or generates one not yet registered. It then registers the value against the method's
 * column, and any converter as well. Values come from the supplier map for primitives and
 * wrappers, from class and method names for String, and from a random constant for enums.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.helper;

import android.support.annotation.Nullable;

import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl.BooleanValueSupplier;
import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl.DoubleValueSupplier;
import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl.FloatValueSupplier;
import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl.IntValueSupplier;
import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl.LongValueSupplier;
import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.impl.ShortValueSupplier;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.BaseSearchAdapter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.SearchAdapterFactory;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Random;

/**
 * 构造条件查询的帮助类，通过接口的动态代理为每个方法返回可区分的模拟值，
 * 支持int，long，short，boolean，float，double等数据类型以及String和枚举
 */
public class SelectBuilderHelper {

    private static final String TAG = "SelectBuilderHelper";
    /**
     * This static map is filled once in the initializer below. Primitive and wrapper classes share
     * one supplier instance, so a method returning int and one returning Integer draw from the
     * same source.
     */
    private static HashMap<Class, IRandomValueSupplier> mSupplierMap = new HashMap<>();

    static {
        IRandomValueSupplier intSupplier = new IntValueSupplier();
        mSupplierMap.put(int.class, intSupplier);
        mSupplierMap.put(Integer.class, intSupplier);

        IRandomValueSupplier longSupplier = new LongValueSupplier();
        mSupplierMap.put(long.class, longSupplier);
        mSupplierMap.put(Long.class, longSupplier);

        IRandomValueSupplier shortSupplier = new ShortValueSupplier();
        mSupplierMap.put(short.class, shortSupplier);
        mSupplierMap.put(Short.class, shortSupplier);

        IRandomValueSupplier booleanSupplier = new BooleanValueSupplier();
        mSupplierMap.put(boolean.class, booleanSupplier);
        mSupplierMap.put(Boolean.class, booleanSupplier);

        IRandomValueSupplier doubleSupplier = new DoubleValueSupplier();
        mSupplierMap.put(double.class, doubleSupplier);
        mSupplierMap.put(Double.class, doubleSupplier);

        IRandomValueSupplier floatSupplier = new FloatValueSupplier();
        mSupplierMap.put(float.class, floatSupplier);
        mSupplierMap.put(Float.class, floatSupplier);
    }

    /**
     * 获取一个类型更确定的helper类
     */
    public static <T> T getHelper(Class<T> pClass) {

        // A null adapter means the factory has nothing registered for this class, so no helper can
        // be built.
        BaseSearchAdapter adapter = (BaseSearchAdapter) SearchAdapterFactory.getInstance().getAdapter(pClass);

        if (null == adapter) {
            throw new IllegalArgumentException("unsupported helper class :" + pClass.getSimpleName());
        }

        // 对应一个类的动态代理缓存在adapter中
        T t = (T) adapter.getHelper();
        // Only the first call for a class builds the proxy; later calls return the instance stored
        // on the adapter.
        if (null == t) {
            if (pClass.isInterface()) {
                t = mockInterface(pClass, adapter);
            } else if (Modifier.isFinal(pClass.getModifiers())) {
                throw new IllegalArgumentException("unsupported final class :" + pClass.getSimpleName());
            } else {
                // Non-final concrete classes reach mockClass, which always throws, so in practice
                // only interfaces succeed.
                t = mockClass(pClass, adapter);
            }
            adapter.setHelper(t);
        }
        return t;
    }

    /**
     * 获取接口的动态代理
     */
    private static  <T> T mockInterface(final Class pClass, final BaseSearchAdapter adapter) {
        // Every interface method call on the proxy is routed to interceptMethodCall. Per
        // java.lang.reflect.Proxy, that includes equals, hashCode and toString.
        return (T) Proxy.newProxyInstance(pClass.getClassLoader(),
                new Class[]{pClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return interceptMethodCall(method, adapter, pClass);
                    }
                });
    }

    /**
     * 具体类不支持代理，始终抛出异常
     */
    private static  <T> T mockClass(final Class pClass, final BaseSearchAdapter adapter) {
        throw new IllegalArgumentException("黑科技不能通过工厂白名单，没办法创建具体类的代理");
    }
    /**
     * 拦截方法调用，返回为该方法生成的模拟值
     */
    @Nullable
    private static Object interceptMethodCall(Method method, BaseSearchAdapter adapter, Class pClass) {
        // 获取get方法名
        String methodName = method.getName();
        // 找到get方法对应的属性
        String columnName = adapter.findColumnName(methodName);

        // 获取缓存中的value，相同的方法返回相同的值
        Object value = adapter.getMockedMethodValue(methodName);
        // 缓存中没有值再去生成
        if (null == value) {
            // 获取返回值类型，根据返回值类型生成对应的数据值
            Class<?> returnType = method.getReturnType();
            // 生成的数据值不能重复，确保value和column是一一绑定的关系
            if (returnType == String.class) {
                // This is unique per class and method without any collision check. For example,
                // getName on com.x.User yields "com.x.User$helper$getName".
                value = pClass.getName() + "$helper" + "$" + methodName;
            } else {
                value = getMockValue(returnType);
                // Boolean只有两个值很特殊
                while (adapter.contains(value)) {
                    System.out.println(value);
                    if (Boolean.class.isInstance(value) && adapter.contains(true)
                            && adapter.contains(false)) {
                        throw new IllegalArgumentException("can't support more than two methods which return type is boolean when use select builder helper");
                    }
                    value = getMockValue(returnType);
                }
            }

            // 缓存这次生成的值
            Object existValue = adapter.addMockedMethodValue(methodName, value);
            if (existValue != null) {
                value = existValue;
            }

            // 根据value找到属性名
            adapter.register(value, columnName);
            // 检查某个查询的字段是否拥有特有的转换器
            IValueConverter converter = adapter.getConverter(methodName);
            if (converter != null) {
                adapter.addConverter(value, converter);
            }
        }
        return value;
    }

    /**
     * 根据不同的数据类型返回不同的模拟数据
     */
    private static Object getMockValue(Class valueType) {
        Object value;
        // A hit here covers the primitive and wrapper classes placed in the map by the static
        // block.
        IRandomValueSupplier valueSupplier = mSupplierMap.get(valueType);
        if (valueSupplier != null) {
            value = valueSupplier.getValue();
        } else {
            if (mSupplierMap.containsValue(valueType)) {
                // 常规类型
                value = mockSimpleTypeValue(valueType);
            } else if (valueType.isEnum()) {
                try {
                    // values() is static, so the receiver passed to invoke is ignored and the call
                    // returns all constants of the enum.
                    Method method = valueType.getDeclaredMethod("values");
                    Object[] values = (Object[]) method.invoke(valueType);
                    // A random constant, so a second enum-typed method on one helper gets another
                    // one from the uniqueness loop.
                    return values[new Random().nextInt(values.length)];
                } catch (NoSuchMethodException pE) {
                    pE.printStackTrace();
                } catch (InvocationTargetException pE) {
                    pE.printStackTrace();
                } catch (IllegalAccessException pE) {
                    pE.printStackTrace();
                }
                // Reached only when reflection on the enum failed; the stack trace has already
                // been printed.
                throw new IllegalArgumentException("黑科技不能通过工厂白名单，没办法创建实例");
            } else {
                // Any type with no supplier that is not an enum is rejected, including arbitrary
                // objects.
                throw new IllegalArgumentException("黑科技不能通过工厂白名单，没办法创建实例");
            }
        }
        return value;
    }

    /**
     * 获取常规类型的模拟对象
     */
    @Nullable
    private static Object mockSimpleTypeValue(Class valueType) {
        try {
            // Builds the value through a single-String constructor, passing a random long as
            // decimal text; for example, 42 becomes "42". Any reflective failure prints its stack
            // trace and yields null.
            Constructor constructor = valueType.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(new Random().nextLong() + "");
        } catch (NoSuchMethodException pE) {
            pE.printStackTrace();
        } catch (IllegalAccessException pE) {
            pE.printStackTrace();
        } catch (InstantiationException pE) {
            pE.printStackTrace();
        } catch (InvocationTargetException pE) {
            pE.printStackTrace();
        }
        return null;
    }

}
