/*
 * Copies objects by reflection along two paths. partialClone builds a fresh instance through
 * ReflectUtils.createByConstructor, then copies fields when the classes match, but only if the
 * class chain reaches a @Clonable class. It caches that field list per class and, for each
 * non-null value, picks a cloner from ValueClonerFactory, the deep one when the field carries
 * @CloneObjectsInContainer. cloneObject instead calls the object's nearest declared clone method
 * reflectively and unwraps its failures.
 */
package com.nd.android.coresdk.common.tools.cloneUtils;

import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.tools.cloneUtils.annotation.Clonable;
import com.nd.android.coresdk.common.tools.cloneUtils.annotation.CloneIgnore;
import com.nd.android.coresdk.common.tools.cloneUtils.annotation.CloneObjectsInContainer;
import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectCloner {
    /**
     * Field lists keyed by class and shared by all threads; copyFieldsIfSameClass fills them under
     * the class lock before copyAllFields reads them.
     */
    private static Map<Class, List<Field>> fieldCache = new ConcurrentHashMap<>();

    public ObjectCloner() {

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    private static void copyFieldsIfSameClass(Object src, Object target) {
        if (src == null || target == null || src.getClass() != target.getClass()) {
            return;
        }

        // Locking on the class makes the cache fill and the copy for one class run one at a time.
        synchronized (src.getClass()) {
            Class srcClass = src.getClass();
            List<Field> fields = fieldCache.get(srcClass);

            if (fields == null) {
                LinkedList<Class> hierarchy = new LinkedList<>();
                collectClassHierarchy(srcClass, hierarchy);

                // An empty chain means no @Clonable class was found below Object, so nothing is
                // cached or copied and the target keeps its constructor state.
                if (hierarchy.isEmpty()) {
                    return;
                }

                fields = collectCloneableFields(hierarchy);
                fieldCache.put(srcClass, fields);
            }

            copyAllFields(src, target);
        }
    }

    /**
     * 提取可复制的字段
     */
    private static List<Field> collectCloneableFields(LinkedList<Class> hierarchy) {
        List<Field> res = new ArrayList<>();

        for (Class klass : hierarchy) {
            // Only fields declared in the collected classes are taken, so an ancestor above the
            // @Clonable class contributes none.
            Field[] fields = klass.getDeclaredFields();
            for (Field field : fields) {
                int mod = field.getModifiers();
                if (Modifier.isFinal(mod) || Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
                    // 不可复制
                    continue;
                }
                if (field.getAnnotation(CloneIgnore.class) != null) {
                    // 有复制忽略标记
                    continue;
                }
                res.add(field);
            }
        }
        return res;
    }

    /**
     * 收集该类，及其父类中所有不包括Object
     * <p>
     * 若该类或父类标记了@Clonable，则不再继续向上递归
     * 若一直到达Object仍未找到标记，则清空列表
     * </p>
     */
    private static void collectClassHierarchy(Class<?> c, LinkedList<Class> hierarchy) {

        // Reaching Object or null means no class in the chain is @Clonable, so the whole collected
        // list is discarded. Example: C extends B extends A with only B annotated gives [C, B],
        // leaving A's fields uncopied.
        if (c == null || c == Object.class) {
            hierarchy.clear();
            return;
        }

        Clonable clonable = c.getAnnotation(Clonable.class);
        hierarchy.add(c);

        if (clonable != null) {
            // 是已标记的对象，不需要再向上查找
            return;
        }

        collectClassHierarchy(c.getSuperclass(), hierarchy);
    }

    /**
     * 强制继承方式的复制
     *
     * @param src  源
     * @param <T> 泛型
     * @return 生成的一个克隆对象
     */
    public static <T> T partialClone(T src, Object... params) {
        if (src == null) {
            return null;
        }

        // The instance comes from ReflectUtils.createByConstructor with params; if its class
        // differs from src, it is returned without any field copy.
        T res = ReflectUtils.createByConstructor(src, params);
        copyFieldsIfSameClass(src, res);
        return res;
    }

    private static <T> void copyAllFields(@NonNull T source, @NonNull T target) {

        // Here the list was cached just before, so the hierarchy-filtered list is used; the
        // fallback of non-final declared fields runs only on a cache miss.
        List<Field> fields = getCachedFields(source.getClass());
        for (Field field : fields) {
            copyField(source, target, field);
        }
    }

    private static <T> void copyField(T source, T target, Field field) {
        field.setAccessible(true);
        try {
            Object value = field.get(source);
            // Null source values are not written, so the target keeps whatever its constructor set
            // for that field.
            if (value != null) {
                boolean crossCopy = field.getAnnotation(CloneObjectsInContainer.class) != null;
                IValueCloner cloner = ValueClonerFactory.INSTANCE.getCloner(value, crossCopy);
                if (cloner != null) {
                    field.set(target, cloner.clone(value));
                }
            }
        } catch (IllegalAccessException e) {
            // A field that cannot be read or written is skipped after printing the trace; the
            // remaining fields are still copied.
            ThrowableExtension.printStackTrace(e);
        }
    }

    private static List<Field> getCachedFields(Class c) {
        List<Field> ret = fieldCache.get(c);
        if (ret == null) {
            ret = new ArrayList<>();
            // 缓存field
            Field[] fields = c.getDeclaredFields();
            for (Field field : fields) {
                if (!Modifier.isFinal(field.getModifiers())) {
                    ret.add(field);
                }
            }
            fieldCache.put(c, ret);
        }
        return ret;
    }

    /**
     * Throws CloneNotSupportedException when obj is not Cloneable or no class below Object
     * declares clone; null yields null.
     */
    @SuppressWarnings("unchecked")
    /**
     * 通过反射调用对象自身的clone方法复制对象
     * @param obj 被复制的对象
     * @return 返回复制得来的新对象
     */
    public static <T> T cloneObject(T obj) throws CloneNotSupportedException {
        if (obj == null) {
            return null;
        }
        if (!(obj instanceof Cloneable)) {
            throw new CloneNotSupportedException();
        }
        Method cloneMethod = findCloneMethod(obj);
        if (null == cloneMethod) {
            throw new CloneNotSupportedException();
        }

        return invokeCloneMethod(obj, cloneMethod);
    }

    private static <T> Method findCloneMethod(T obj) {
        Method res = null;
        Class<?> clazz = obj.getClass();
        // Searches from the runtime class upward, stopping before Object, so the nearest override
        // wins.
        while (clazz != Object.class) {
            try {
                res = clazz.getDeclaredMethod("clone", (Class[]) null);
            } catch (NoSuchMethodException e) {
                res = null;
            }
            if (res != null) {
                break;
            }

            clazz = clazz.getSuperclass();
        }
        return res;
    }

    private static <T> T invokeCloneMethod(T obj, Method cloneMethod)
            throws CloneNotSupportedException {
        try {
            // setAccessible lets a protected clone, like ClonableObject's, be called from here.
            cloneMethod.setAccessible(true);
            return (T) cloneMethod.invoke(obj, (Object[]) null);
        } catch (InvocationTargetException e2) {
            Throwable cause = e2.getCause();
            // A CloneNotSupportedException thrown by clone is passed on unchanged; any other
            // failure becomes an Error carrying the cause.
            if (cause instanceof CloneNotSupportedException) {
                throw (CloneNotSupportedException) cause;
            } else {
                throw new Error("Unexpected exception", cause);
            }
        } catch (IllegalAccessException e1) {
            throw new IllegalAccessError(e1.getMessage());
        }
    }
}
