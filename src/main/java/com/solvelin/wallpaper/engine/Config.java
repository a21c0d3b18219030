/*
 * Maps the instance fields of a config object, found by reflection across its class hierarchy, to
 * values that can be read, written, ordered and loaded from SharedPreferences. getFields builds
 * one FieldInfo per field name. initialize then gives the config a setting key and loads each
 * @UserConfigurable field that has a saved value. It also passes derived keys down to nested
 * configs held directly, in arrays or in lists, so that keys form dotted paths. The runForEach
 * methods walk the same tree to visit field values, and destroy tears it down children first. get
 * and the lookups built on it read the cached map, so getFields, initialize or getOrderedFields
 * must run first.
 */
package com.solvelin.wallpaper.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solvelin.appsupport.helper.AH;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class Config<CC extends Params> {
    // If you edit any of following fields, all config-saved values will be lost
    static String settingKeySeparator = ".";
    /**
     * Per-class cache of getDeclaredFields, shared by every Config instance; an entry is added the
     * first time a class is seen and is not removed here.
     */
    static HashMap<Class<?>, Field[]> declaredFields = new HashMap<>();

    /**
     * Receives each matching field value already cast to CLS; primitive values arrive boxed.
     */
    public interface FieldInstanceRunnable<CLS> {
        void run(CLS configInstance);
    }

    /**
     * Receives the config that owns the value, its FieldInfo (null when the value is an array or
     * list item) and the value itself.
     */
    public interface ConfigFieldInfoRunnable {
        void run(@NonNull Config configInstance, @Nullable FieldInfo fieldInfo, @Nullable Object fieldInstance);
    }

    /**
     * One reflective field bound to one object; checked reflection exceptions are rethrown as
     * RuntimeException.
     */
    static public class FieldInstance {
        public Object parentInstance;
        public Field field;

        public FieldInstance(@NonNull Object parentInstance, @NonNull Field field) {
            this.parentInstance = parentInstance;
            this.field = field;
        }

        public Object get() {
            try {
                return field.get(parentInstance);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void set(@Nullable Object newValue) {
            try {
                field.set(parentInstance, newValue);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * All same-named fields along the hierarchy share one FieldInfo. The first instance comes from
     * the most-derived class, so get and getField read that one while set writes every shadowed
     * copy.
     */
    static public class FieldInfo {
        public String name;
        public String settingKey;
        public boolean isUserConfigurable;
        ArrayList<FieldInstance> fieldInstances = new ArrayList<>();

        public Object get() {
            return fieldInstances.get(0).get();
        }

        public void set(@Nullable Object newValue) {
            for (FieldInstance fi : fieldInstances)
                fi.set(newValue);
        }

        public Field getField() {
            return fieldInstances.get(0).field;
        }

        @Override
        public String toString() {
            return "{FieldInfo name=" + name + '}';
        }
    }


    /**
     * Built lazily by getFields and cleared by destroy. Being a non-transient field itself, it
     * appears among the collected fields, as do VISIBLE, settingKey, params and initialised.
     */
    protected HashMap<String, FieldInfo> fieldInfos;

    public boolean VISIBLE = true;

    /**
     * Prefix for this config's preference keys; while it is null no field of this config or its
     * children is loaded.
     */
    protected String settingKey;

    @Nullable
    public CC params;
    protected boolean initialised = false;

    // will not be saved as settings
    protected transient Paint paint = new Paint();

    public Config(@NonNull CC params) {
        // @NonNull is only an annotation, so null is checked here explicitly.
        if (params == null)
            throw new Error("Invalid params=" + params);
        this.params = params;
    }


    public static boolean isSubclassOf(Class<?> targetClass, Class<?> sourceClass) {
        return sourceClass.isAssignableFrom(targetClass);
    }

    public static Object getSetting(SharedPreferences sharedPreferences,
                                    String settingKey, Class<?> type) {
        // Maps the field type to the matching SharedPreferences getter and boxes primitives, so an
        // int field reads getInt(key, 0) and yields an Integer. Types other than boolean, String,
        // float, int, long and Set, or a missing String or Set value, end in the Error below.
        Object ret = null;
        if (Boolean.class.isAssignableFrom(type)
                || boolean.class.isAssignableFrom(type))
            ret = Boolean.valueOf(sharedPreferences.getBoolean(settingKey, false));
        else if (String.class.isAssignableFrom(type))
            ret = sharedPreferences.getString(settingKey, null);
        else if (Float.class.isAssignableFrom(type)
                || float.class.isAssignableFrom(type))
            ret = Float.valueOf(sharedPreferences.getFloat(settingKey, 0));
        else if (Integer.class.isAssignableFrom(type)
                || int.class.isAssignableFrom(type))
            ret = Integer.valueOf(sharedPreferences.getInt(settingKey, 0));
        else if (Long.class.isAssignableFrom(type)
                || long.class.isAssignableFrom(type))
            ret = Long.valueOf(sharedPreferences.getLong(settingKey, 0));
        else if (Set.class.isAssignableFrom(type))
            ret = sharedPreferences.getStringSet(settingKey, null);

        if (ret == null)
            throw new Error("Invalid configurable class: " + type);

        return ret;
    }

    public ArrayList<FieldInfo> getOrderedFields() {
        fieldInfos = getFields();
        ArrayList<FieldInfo> ret = new ArrayList<>();
        for (String fn : fieldInfos.keySet())
            ret.add(fieldInfos.get(fn));
        // Sorts by each field's companion <name>_ORDER value: speed_ORDER = 2 and color_ORDER = 1
        // put color first. Fields without a companion count as 0, and ties keep HashMap order,
        // which is not defined. The companion fields themselves are in the list too.
        Collections.sort(ret, new Comparator<FieldInfo>() {
            @Override
            public int compare(FieldInfo lhs, FieldInfo rhs) {
                return getFieldOrder(lhs) - getFieldOrder(rhs);
            }
        });

        return ret;
    }

    int getFieldOrder(FieldInfo fieldInfo) {
        // Reads the integer field named <name>_ORDER through get, defaulting to 0; a non-Integer
        // value there fails the cast.
        return (int) get(fieldInfo.name + "_ORDER", 0);
    }

    public int getFieldIcon(FieldInfo fieldInfo, int defIcon) {
        int ret;
        String fieldIconKey = fieldInfo.name + "_ICON";
        // An explicit <name>_ICON field wins. Otherwise a nested Config value supplies its own
        // ICON field, and defIcon is the last fallback.
        if (fieldInfos.containsKey(fieldIconKey))
            ret = (Integer) get(fieldIconKey);
        else {
            ret = defIcon;
            if (fieldInfo.get() != null && isSubclassOf(fieldInfo.get().getClass(), Config.class))
                ret = ((Config) fieldInfo.get()).getIcon(defIcon);
        }
        return ret;
    }

    public int getIcon(int defIcon) {
        return (int) get("ICON", defIcon);
    }

    public static Field[] getDeclaredFields(Class<?> c) {
        Field[] ret = declaredFields.get(c);
        if (ret == null) {
            ret = c.getDeclaredFields();
            declaredFields.put(c, ret);
        }

        return ret;
    }

    /**
     * Collects all non-static, non-transient fields of this class and its superclasses.
     *
     * @return Map of field name mapped to its FieldInfo
     */
    @SuppressWarnings("unused")
    public HashMap<String, FieldInfo> getFields() {
        // Besides static and transient fields, the this$ fields of inner classes are skipped, and
        // the walk stops before Object.
        if (fieldInfos == null) {
            fieldInfos = new HashMap<>();
            synchronized (fieldInfos) {
                Class c = this.getClass();
                while (true) {
                    Field[] fieldsArray = getDeclaredFields(c);
                    for (Field field : fieldsArray) {
                        if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()))
                            continue;

                        String fN = field.getName();
                        if (fN.startsWith("this$"))
                            continue;
                        // setAccessible lets private fields be read and written through
                        // FieldInstance.
                        field.setAccessible(true);
                        FieldInfo fieldInfo = fieldInfos.get(fN);
                        // A name already seen in a subclass reuses its FieldInfo, so a shadowed
                        // superclass field becomes its second instance.
                        if (fieldInfo == null) {
                            fieldInfo = new FieldInfo();
                            fieldInfo.name = fN;
                            fieldInfo.isUserConfigurable = field.isAnnotationPresent(UserConfigurable.class);
                            fieldInfos.put(fN, fieldInfo);
                        }
                        fieldInfo.fieldInstances.add(new FieldInstance(this, field));
                    }
                    c = c.getSuperclass();
                    if (c == null || c == Object.class)
                        break;
                }
            }
        }

        return fieldInfos;
    }

    public boolean isInitialised() {
        return initialised;
    }

    public String initializeField(@NonNull FieldInfo fieldInfo) {
        // regenerate value if multiple field instances
        if (fieldInfo.fieldInstances.size() > 1)
            fieldInfo.set(fieldInfo.get());

        String ret = null;
        if (settingKey != null) {
            if (fieldInfo.isUserConfigurable) {
                ret = getFieldSettingKey(fieldInfo);
                if (params.sharedPreferences.contains(ret)) {
                    Object value = getSavedSettingValue(fieldInfo);
                    fieldInfo.set(value);
                }
            }
        }
        return ret;
    }

    public Object getSavedSettingValue(FieldInfo fieldInfo) {
        Object ret = null;
        if (settingKey != null) {
            if (fieldInfo.isUserConfigurable) {
                String fieldSettingKey = getFieldSettingKey(fieldInfo);
                if (params.sharedPreferences.contains(fieldSettingKey)) {
                    Field field = fieldInfo.getField();
                    Class<?> type = field.getType();
                    ret = getSetting(params.sharedPreferences, fieldSettingKey, type);
                }
            }
        }
        return ret;

    }

    public void initialize(@NonNull String settingKey) {
        // initialised is set before recursing, so a config reached a second time through the tree
        // is not initialised again.
        if (initialised)
            return;
        initialised = true;
        this.settingKey = settingKey;

        fieldInfos = getFields();
        for (String key : fieldInfos.keySet()) {
            FieldInfo fieldInfo = fieldInfos.get(key);

            // handle primitive fields and main Configuration object
            String newKey = initializeField(fieldInfo);

            // Nested configs get the key just returned, which is null unless this field is
            // @UserConfigurable, so children under a plain field load nothing. For example, root
            // key "" with an annotated field sky gives sky, and its field speed becomes sky.speed.
            Object fieldInstance = fieldInfo.get();
            if (fieldInstance == null)
                continue;

            if (isSubclassOf(fieldInstance.getClass(), Config.class)) {
                ((Config) fieldInstance).initialize(newKey);
                continue;
            }

            // handle array of Configs
            if (isSubclassOf(fieldInstance.getClass(), Config[].class)) {
                Config[] configs = (Config[]) fieldInstance;
                // Null elements are skipped but keep their index, so element 2 gets sky_2 even
                // when element 1 is null.
                for (int i = 0; i < configs.length; i++)
                    if (configs[i] != null)
                        configs[i].initialize(newKey == null ? null : newKey + "_" + i);
                continue;
            }

            if (isSubclassOf(fieldInstance.getClass(), List.class)) {
                List list = (List) fieldInstance;
                for (int i = 0; i < list.size(); i++) {
                    Object o = list.get(i);
                    if (o == null)
                        continue;
                    // A list counts as configs only up to its first non-Config item; null items
                    // are skipped.
                    if (!(o instanceof Config))
                        break;

                    Config config = (Config) o;
                    config.initialize(newKey == null ? null : newKey + "_" + i);
                }
                continue;
            }
        }

        paint.setColor(Color.GREEN);

    }

    /**
     * Runs runnable for all fields of class cls or its subclasses
     *
     * @param cls      class of fields to run runnable for
     * @param runnable runnable to run
     */
    public <CLS> void runForEachField(Class<CLS> cls,
                                      FieldInstanceRunnable<CLS> runnable) {
        runForEachField(cls, false, null, runnable);
    }

    public <CLS> void runForEachFieldRecursively(Class<CLS> cls,
                                                 FieldInstanceRunnable<CLS> runnable) {
        runForEachField(cls, true, null, runnable);
    }

    public <CLS> void runForEachField(final Class<CLS> cls, final boolean recursive,
                                      final Object instanceToIgnore, final FieldInstanceRunnable<CLS> runnable) {
        // Values are matched by their runtime class, so primitive fields match only their wrapper,
        // e.g. Integer.class.
        if (cls == null)
            throw new Error("Use Object.class instead of null");

        runForEachFieldInfo(recursive, instanceToIgnore,
                new ConfigFieldInfoRunnable() {
                    @Override
                    public void run(Config config, FieldInfo fieldInfo, Object fieldInstance) {
                        if (fieldInstance != null
                                && cls.isAssignableFrom(fieldInstance.getClass()))
                            runnable.run((CLS) fieldInstance);
                    }
                });
    }

    public void runForEachFieldInfoRecursive(ConfigFieldInfoRunnable runnable) {
        runForEachFieldInfo(true, null, runnable);
    }

    /**
     * Recursion descends only into values that are Config, and this includes array and list items
     * because they reach the callback as values. The callback runs for a value before it runs for
     * that value's own fields.
     */
    public void runForEachFieldInfo(final boolean recursive, final Object instanceToIgnore, final ConfigFieldInfoRunnable runnable) {
        // handle array of Configs
        runForEachFieldOrArrayItemNonrecursive(instanceToIgnore,
                new ConfigFieldInfoRunnable() {
                    @Override
                    public void run(Config config, FieldInfo fieldInfo, Object fieldInstance) {
                        runnable.run(config, fieldInfo, fieldInstance);

                        if (recursive) {
                            if (fieldInstance instanceof Config) {
                                Config cfg = (Config) fieldInstance;
                                cfg.runForEachFieldInfo(recursive,
                                        instanceToIgnore, runnable);
                            }
                        }
                    }
                });
    }

    public void runForEachFieldOrArrayItemNonrecursive(final Object instanceToIgnore, ConfigFieldInfoRunnable runnable) {
        fieldInfos = getFields();
        for (String key : fieldInfos.keySet()) {
            FieldInfo fieldInfo = fieldInfos.get(key);

            Object fieldInstance = fieldInfo.get();
            // instanceToIgnore is compared by identity against direct field values at each level,
            // not against array or list items.
            if (fieldInstance == null || fieldInstance == instanceToIgnore)
                continue;

            // handle primitive fields and main Configuration object
            runnable.run(this, fieldInfo, fieldInstance);

            // handle array of Configs
            if (fieldInstance instanceof Config[]) {
                Config[] cfgs = (Config[]) fieldInstance;
                for (Config cfg : cfgs) {
                    if (cfg != null)
                        runnable.run(this, null, cfg);
                }
            } else if (fieldInstance instanceof List) {
                List list = (List) fieldInstance;
                int cnt = list.size();
                for (int i = 0; i < cnt; i++) {
                    Object o = list.get(i);
                    if (o == null)
                        continue;

                    if (!(o instanceof Config))
                        break;

                    runnable.run(this, null, o);
                }
            }
        }
    }

    public String getFieldSettingKey(@NonNull FieldInfo fieldInfo) {
        if (fieldInfo == null)
            throw new Error("Invalid fieldInfo=" + fieldInfo);

        if (settingKey == null)
            return null;

        if (fieldInfo.settingKey == null) {
            // Computed once and cached on the FieldInfo: key scene and name speed give
            // scene.speed, while an empty key gives just speed.
            fieldInfo.settingKey = (settingKey.length() > 0 ? settingKey + settingKeySeparator : "")
                    + fieldInfo.name;
        }
        return fieldInfo.settingKey;
    }

    /**
     * Sets a setting
     */
    public void setSetting(Context context, FieldInfo fieldInfo,
                           Object newValue) {
        set(fieldInfo, newValue);
    }

    /**
     * Saves setting identified by provided fieldInfo with specified value.
     */
    public void saveSetting(Context context, FieldInfo fieldInfo,
                            Object newValue) {
        // Only persists under the field's key; the field itself is not assigned here, whereas
        // setSetting and set assign without persisting.
        String key = getFieldSettingKey(fieldInfo);
        if (key == null)
            throw new Error("Set this field or its parent as UserConfigurable");
        AH.setSetting(context, key, newValue);
    }

    public void set(String fieldPath, Object newValue) {
        // fieldPath is a plain field name of this config, looked up with one map get, not a dotted
        // path into nested configs.
        FieldInfo fieldInfo = getFields().get(fieldPath);
        set(fieldInfo, newValue);
    }

    public void set(FieldInfo fieldInfo, Object newValue) {
        fieldInfo.set(newValue);
    }

    public Object get(String fieldPath) {
        // Reads the cached map directly without calling getFields, and an unknown name raises an
        // Error here.
        FieldInfo fi = fieldInfos.get(fieldPath);
        if (fi == null)
            throw new Error("Requested field does not exist: " + fieldPath);
        return fi.get();
    }

    public Object getIfExists(String fieldPath) {
        FieldInfo fi = fieldInfos.get(fieldPath);
        return fi == null ? null : fi.get();
    }

    public Object getIfExists(String fieldPath, Object defaultValue) {
        FieldInfo fi = fieldInfos.get(fieldPath);
        return fi == null ? defaultValue : fi.get();
    }

    /**
     * Same lookup as getIfExists with a default.
     */
    public Object get(String fieldPath, Object defaultValue) {
        FieldInfo fi = fieldInfos.get(fieldPath);
        return fi == null ? defaultValue : fi.get();
    }

    @Override
    public String toString() {
        return (initialised ? settingKey : "N/I") + " " + super.toString();
    }

    public void destroy() {
        // Config items in arrays and lists are passed here as well as Config fields, and each
        // child's destroy recurses into its own children.
        runForEachField(Config.class, new FieldInstanceRunnable<Config>() {
            @Override
            public void run(Config configInstance) {
                configInstance.destroy();
            }
        });
        // Clears initialised; params is dropped too, so a destroyed config is not initialised again.
        initialised = false;
        settingKey = "";
        // Cleared so that a later getFields rebuilds the map.
        fieldInfos = null;
        params = null;
    }
}
