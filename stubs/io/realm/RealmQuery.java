/*
 * Stand-in for Realm's io.realm.RealmQuery (see Realm.java). Conditions join with AND, which binds
 * tighter than or(); beginGroup and endGroup bracket a part of the query.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    /** Open groups, innermost first: each holds its finished OR terms and the AND chain being built. */
    private final Deque<Group> groups = new ArrayDeque<>();

    private static class Group {
        final List<Predicate<Object>> orTerms = new ArrayList<>();
        Predicate<Object> chain = row -> true;

        Predicate<Object> result() {
            Predicate<Object> result = chain;
            for (Predicate<Object> term : orTerms) {
                result = result.or(term);
            }
            return result;
        }
    }

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        groups.push(new Group());
    }

    private RealmQuery<E> and(Predicate<Object> condition) {
        Group group = groups.peek();
        group.chain = group.chain.and(condition);
        return this;
    }

    /** A null text matches only rows whose field is null. */
    public RealmQuery<E> equalTo(String field, String text) {
        return and(row -> Objects.equals(text, stringOf(row, field)));
    }

    public RealmQuery<E> equalTo(String field, int value) {
        return and(row -> Objects.equals(value, valueOf(row, field)));
    }

    public RealmQuery<E> contains(String field, String text, Case casing) {
        return and(row -> {
            String value = stringOf(row, field);
            if (value == null) {
                return false;
            }
            return casing == Case.INSENSITIVE
                    ? value.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))
                    : value.contains(text);
        });
    }

    public RealmQuery<E> or() {
        Group group = groups.peek();
        group.orTerms.add(group.chain);
        group.chain = row -> true;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        return and(groups.pop().result());
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // Tests each row once, at this call, into a fixed list. Rows added, deleted or edited
        // afterwards never change the result, unlike Realm, whose RealmResults follow later
        // changes to the store.
        Predicate<Object> condition = groups.peekLast().result();
        List<Object> table = Realm.table(clazz);
        List<E> rows = new ArrayList<>();
        synchronized (table) {
            for (Object row : table) {
                if (condition.test(row)) {
                    rows.add((E) row);
                }
            }
        }
        return new RealmResults<>(clazz, rows);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String field, Sort sort) {
        RealmResults<E> results = findAll();
        Comparator<E> order = Comparator.comparing(row -> (Comparable) valueOf(row, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<E> rows = new ArrayList<>(results);
        rows.sort(sort == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(clazz, rows);
    }

    /** The largest value of a numeric field, or null when nothing matches. */
    public Number max(String field) {
        Number max = null;
        for (E row : findAll()) {
            Number value = (Number) valueOf(row, field);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }

    public long count() {
        return findAll().size();
    }

    private static String stringOf(Object row, String field) {
        Object value = valueOf(row, field);
        return value == null ? null : String.valueOf(value);
    }

    private static Object valueOf(Object row, String field) {
        try {
            Field f = row.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Field '" + field + "' does not exist", e);
        }
    }
}
