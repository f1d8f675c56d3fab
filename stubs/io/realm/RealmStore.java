/* Stand-in for Realm (in-memory, JVM): the store, transactions and reflection behind the io.realm stand-ins; Realm's AAR needs Android native code. */
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Map<Class<?>, List<Field>> LINKS = new HashMap<>();

    /** Objects per class, in insertion order; the stored instances are the managed objects. */
    final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    /** Bumped on every change that results may need to see. */
    long version;
    private Thread writer;
    private Map<Class<?>, List<RealmObject>> undoTables;
    private IdentityHashMap<RealmObject, Object[]> undoValues;
    private IdentityHashMap<List<Object>, List<Object>> undoLists;

    static synchronized RealmStore of(RealmConfiguration configuration) {
        // Stores are told apart by file name alone, so two configurations with the same name in
        // different directories share one store here, while Realm keeps a separate file for each
        // full path.
        return STORES.computeIfAbsent(configuration.getRealmFileName(), name -> new RealmStore());
    }

    synchronized List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    synchronized Class<?> classNamed(String className) {
        for (Class<?> clazz : tables.keySet()) {
            // This only finds classes that already have a table, which is made when an object of
            // the class was added or a query ran on it. Realm finds every class in its schema, so
            // a class with no objects yet throws here but not in Realm.
            if (clazz.getSimpleName().equals(className)) {
                return clazz;
            }
        }
        throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
    }

    synchronized boolean isWriter() {
        return writer == Thread.currentThread();
    }

    /** One writer at a time, as Realm's write lock; the values seen here are restored by a cancel. */
    @SuppressWarnings("unchecked")
    synchronized void begin() {
        if (isWriter()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        writer = Thread.currentThread();
        undoTables = new LinkedHashMap<>();
        undoValues = new IdentityHashMap<>();
        undoLists = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            undoTables.put(table.getKey(), new ArrayList<>(table.getValue()));
            List<Field> fields = fields(table.getKey());
            for (RealmObject object : table.getValue()) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = get(fields.get(i), object);
                    if (values[i] instanceof RealmList) {
                        undoLists.put((List<Object>) values[i], new ArrayList<>((List<Object>) values[i]));
                    }
                }
                undoValues.put(object, values);
            }
        }
    }

    synchronized void end(boolean commit) {
        if (!isWriter()) {
            throw new IllegalStateException(commit ? "Can't commit a non-existing write transaction" : "Can't cancel a non-existing write transaction");
        }
        if (!commit) {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    object.deleted = true;
                }
            }
            tables.clear();
            tables.putAll(undoTables);
            for (Map.Entry<RealmObject, Object[]> entry : undoValues.entrySet()) {
                RealmObject object = entry.getKey();
                object.deleted = false;
                List<Field> fields = fields(object.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    set(fields.get(i), object, entry.getValue()[i]);
                }
            }
            for (Map.Entry<List<Object>, List<Object>> entry : undoLists.entrySet()) {
                entry.getKey().clear();
                entry.getKey().addAll(entry.getValue());
            }
        }
        release();
    }

    synchronized void clear() {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                object.deleted = true;
            }
        }
        tables.clear();
        release();
    }

    private void release() {
        undoTables = null;
        undoValues = null;
        undoLists = null;
        writer = null;
        version++;
        notifyAll();
    }

    /** Managed objects never hold a null RealmList, as in Realm. */
    synchronized void add(RealmObject object) {
        for (Field field : fields(object.getClass())) {
            if (field.getType() == RealmList.class && get(field, object) == null) {
                set(field, object, new RealmList<>());
            }
        }
        object.store = this;
        object.deleted = false;
        // No primary-key check is made, so a second object with the same key is stored beside the
        // first. Realm never keeps two objects with one primary key.
        table(object.getClass()).add(object);
        version++;
    }

    /** Deletes the objects and, as Realm does, drops every link and list entry pointing at them. */
    synchronized void remove(Collection<?> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object o : objects) {
            RealmObject object = (RealmObject) o;
            if (object.store == this && !object.deleted) {
                object.deleted = true;
                gone.add(object);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (List<RealmObject> table : tables.values()) {
            table.removeIf(gone::contains);
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                for (Field field : links(object.getClass())) {
                    Object value = get(field, object);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(gone::contains);
                    } else if (value != null && gone.contains(value)) {
                        set(field, object, null);
                    }
                }
            }
        }
        version++;
    }

    synchronized List<Object> select(Class<?> clazz, Predicate<Object> filter, List<Comparator<Object>> sorts) {
        List<Object> rows = new ArrayList<>();
        for (RealmObject object : table(clazz)) {
            if (filter.test(object)) {
                rows.add(object);
            }
        }
        for (Comparator<Object> sort : sorts) {
            rows.sort(sort);
        }
        return rows;
    }

    /** Detached deep copy, with a cache for shared and cyclic links. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value, IdentityHashMap<Object, Object> cache) {
        if (value instanceof RealmObject) {
            RealmObject object = (RealmObject) value;
            Object done = cache.get(object);
            if (done != null) {
                return done;
            }
            RealmObject copy = newInstance(object.getClass());
            cache.put(object, copy);
            for (Field field : fields(object.getClass())) {
                set(field, copy, copy(get(field, object), cache));
            }
            return copy;
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (List<Object>) value) {
                list.add(copy(element, cache));
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an object of " + clazz.getName(), e);
        }
    }

    /** The persisted fields: instance fields declared below RealmObject, without transient ones. */
    static synchronized List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            // Fields inherited from model superclasses are collected too, while Realm does not
            // allow one model class to extend another.
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // An @Ignore annotation is not checked here, so such fields are stored, copied
                    // and queryable in this stub, while Realm leaves them out of the schema.
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    private static synchronized List<Field> links(Class<?> clazz) {
        return LINKS.computeIfAbsent(clazz, c -> {
            List<Field> links = new ArrayList<>();
            for (Field field : fields(c)) {
                Class<?> target = field.getType() == RealmList.class ? elementType(field) : field.getType();
                if (target != null && RealmObject.class.isAssignableFrom(target)) {
                    links.add(field);
                }
            }
            return links;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    static Class<?> elementType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return null;
    }

    /** Resolves a field path such as "filters.code" against the declared types, as Realm checks it. */
    static Field[] path(Class<?> clazz, String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Non-empty field name required.");
        }
        String[] names = path.split("\\.", -1);
        Field[] fields = new Field[names.length];
        for (int i = 0; i < names.length; i++) {
            Field field = field(clazz, names[i]);
            if (field == null) {
                throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.", names[i], clazz.getSimpleName()));
            }
            fields[i] = field;
            if (i + 1 < names.length) {
                clazz = field.getType() == RealmList.class ? elementType(field) : field.getType();
                if (clazz == null || !RealmObject.class.isAssignableFrom(clazz)) {
                    throw new IllegalArgumentException(String.format("Invalid query: field '%s' in class '%s' is not a link.", names[i], fields[i].getDeclaringClass().getSimpleName()));
                }
            }
        }
        return fields;
    }

    /** The values a path reaches: a list link gives one value per element. */
    static List<Object> values(Object object, Field[] path) {
        List<Object> values = new ArrayList<>();
        collect(object, path, 0, values);
        return values;
    }

    private static void collect(Object object, Field[] path, int i, List<Object> out) {
        Object value = get(path[i], object);
        boolean last = i + 1 == path.length;
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                if (last) {
                    out.add(element);
                } else if (element != null) {
                    collect(element, path, i + 1, out);
                }
            }
        } else if (last) {
            out.add(value);
        } else if (value != null) {
            collect(value, path, i + 1, out);
        }
    }

    /** 's' string, 'i' integer, 'b' boolean, 'd' floating, 't' date, 'o' link, 0 other. */
    static char kind(Field field) {
        Class<?> type = field.getType() == RealmList.class ? elementType(field) : field.getType();
        if (type == null) {
            return 0;
        }
        if (type == String.class) {
            return 's';
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
            return 'i';
        }
        if (type == boolean.class || type == Boolean.class) {
            return 'b';
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return 'd';
        }
        if (type == Date.class) {
            return 't';
        }
        return RealmObject.class.isAssignableFrom(type) ? 'o' : 0;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
