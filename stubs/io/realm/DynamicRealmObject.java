/* Stand-in for Realm (in-memory, JVM): a stored object read and written by field name; Realm's AAR needs Android native code. */
package io.realm;

import java.lang.reflect.Field;

public class DynamicRealmObject {
    private final RealmObject object;

    DynamicRealmObject(RealmObject object) {
        this.object = object;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) RealmStore.get(field(fieldName), object);
    }

    public int getInt(String fieldName) {
        return ((Number) get(fieldName)).intValue();
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        set(fieldName, value);
    }

    public void set(String fieldName, Object value) {
        Field field = field(fieldName);
        if (object.store == null || !object.store.isWriter()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        Class<?> type = field.getType();
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) {
                value = n.intValue();
            } else if (type == long.class || type == Long.class) {
                value = n.longValue();
            } else if (type == short.class || type == Short.class) {
                value = n.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                value = n.byteValue();
            }
        }
        RealmStore.set(field, object, value);
    }

    /**
     * The field is found by Java reflection on the object's own class, whereas Realm looks the
     * name up in the schema of the object's table.
     */
    private Field field(String fieldName) {
        Field field = RealmStore.field(object.getClass(), fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
        return field;
    }
}
