/* Stand-in for Realm (in-memory, JVM): queries by field name through reflection; Realm's AAR needs Android native code and bytecode rewriting. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class RealmQuery<E> {
    private static final int EQUAL = 0, CONTAINS = 1, BEGINS = 2, LIKE = 3;

    private final BaseRealm realm;
    private final Class<?> clazz;
    private final boolean dynamic;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Comparator<Object>> sorts = new ArrayList<>();

    RealmQuery(BaseRealm realm, Class<?> clazz, boolean dynamic) {
        this.realm = realm;
        this.clazz = clazz;
        this.dynamic = dynamic;
        groups.push(new Group());
    }

    /** Conditions ANDed within an alternative, alternatives ORed: AND binds tighter than OR, as in Realm. */
    private static final class Group implements Predicate<Object> {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object object) {
            for (List<Predicate<Object>> alternative : alternatives) {
                boolean all = true;
                for (Predicate<Object> condition : alternative) {
                    if (!condition.test(object)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }

        Group closed() {
            Group copy = new Group();
            copy.alternatives.clear();
            for (List<Predicate<Object>> alternative : alternatives) {
                if (alternative.isEmpty() && alternatives.size() > 1) {
                    throw new UnsupportedOperationException("Missing right-hand side of OR");
                }
                copy.alternatives.add(new ArrayList<>(alternative));
            }
            return copy;
        }
    }

    private void add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> alternatives = groups.peek().alternatives;
        alternatives.get(alternatives.size() - 1).add(condition);
    }

    private Predicate<Object> filter() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing an endGroup()");
        }
        return groups.peek().closed();
    }

    /** A condition on a field path; it holds when any value the path reaches passes the test. */
    private RealmQuery<E> condition(String fieldName, char kind, Predicate<Object> test) {
        Field[] path = RealmStore.path(clazz, fieldName);
        char fieldKind = RealmStore.kind(path[path.length - 1]);
        // A field of any other type (kind 0, such as a byte[] field) accepts every kind of
        // condition here without a check, while Realm refuses a condition whose value type does
        // not match the field's type.
        if (fieldKind != 0 && fieldKind != kind) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch.");
        }
        add(object -> {
            for (Object value : RealmStore.values(object, path)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    private RealmQuery<E> text(String fieldName, String value, Case casing, int op) {
        boolean insensitive = casing == Case.INSENSITIVE;
        // Case.INSENSITIVE lower-cases every letter through Locale.ROOT in this stub. Realm's
        // case-insensitive matching covers Latin-1 letters only, so letters of other scripts can
        // match here where Realm would not.
        String wanted = value != null && insensitive ? value.toLowerCase(Locale.ROOT) : value;
        Pattern like = op == LIKE && wanted != null ? glob(wanted) : null;
        return condition(fieldName, 's', v -> {
            if (v == null || wanted == null) {
                return op == EQUAL && v == wanted;
            }
            String s = insensitive ? ((String) v).toLowerCase(Locale.ROOT) : (String) v;
            switch (op) {
                case EQUAL: return s.equals(wanted);
                case CONTAINS: return s.contains(wanted);
                case LIKE: return like.matcher(s).matches();
                default: return s.startsWith(wanted);
            }
        });
    }

    /** like's pattern: "*" stands for any run of characters, "?" for one; the whole value must match. */
    private static Pattern glob(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    private RealmQuery<E> number(String fieldName, Number value, boolean negate) {
        return condition(fieldName, 'i', v -> {
            boolean result = v == null || value == null ? v == value : ((Number) v).longValue() == value.longValue();
            return result != negate;
        });
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, EQUAL);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return number(fieldName, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, 'b', v -> v == null ? value == null : v.equals(value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return number(fieldName, value, true);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, CONTAINS);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, BEGINS);
    }

    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, LIKE);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("No matching beginGroup()");
        }
        Group group = groups.pop().closed();
        add(group);
        return this;
    }

    public RealmQuery<E> or() {
        List<List<Predicate<Object>>> alternatives = groups.peek().alternatives;
        if (alternatives.get(alternatives.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[] {fieldName}, new Sort[] {sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        sorts.add(comparator(clazz, fieldNames, sortOrders));
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, filter(), new ArrayList<>(sorts), dynamic);
    }

    public E findFirst() {
        realm.checkIfValid();
        List<Object> rows = realm.store.select(clazz, filter(), sorts);
        return rows.isEmpty() ? null : wrap(rows.get(0), dynamic);
    }

    public long count() {
        realm.checkIfValid();
        return realm.store.select(clazz, filter(), sorts).size();
    }

    @SuppressWarnings("unchecked")
    static <E> E wrap(Object row, boolean dynamic) {
        return (E) (dynamic ? new DynamicRealmObject((RealmObject) row) : row);
    }

    /** Natural order of the field's values, nulls first when ascending, as Realm sorts. */
    @SuppressWarnings("unchecked")
    static Comparator<Object> comparator(Class<?> clazz, String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length == 0 || fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<Object> all = null;
        for (int i = 0; i < fieldNames.length; i++) {
            Field[] path = RealmStore.path(clazz, fieldNames[i]);
            char kind = RealmStore.kind(path[path.length - 1]);
            if (kind == 0 || kind == 'o' || path[path.length - 1].getType() == RealmList.class) {
                throw new IllegalArgumentException("Sort is not supported on '" + fieldNames[i] + "' field.");
            }
            Comparator<Object> one = (a, b) -> {
                List<Object> va = RealmStore.values(a, path);
                List<Object> vb = RealmStore.values(b, path);
                Object x = va.isEmpty() ? null : va.get(0);
                Object y = vb.isEmpty() ? null : vb.get(0);
                if (x == null || y == null) {
                    return x == y ? 0 : x == null ? -1 : 1;
                }
                return ((Comparable<Object>) x).compareTo(y);
            };
            if (sortOrders[i] == Sort.DESCENDING) {
                one = one.reversed();
            }
            all = all == null ? one : all.thenComparing(one);
        }
        return all;
    }
}
