package com.soldario.aiCharts.Base;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Custom Chart attributes helper class.
 * <p>
 * Custom attributes introduce ability to record and restore user info in some chart object.
 * 
 * @param <TValue>
 *            chart settings type.
 */
public final class ChartCustomAttribute<TValue> {
    /** Attribute unique index. */
    private static int g_index = 0;

    /** List of all registered attributes. */
    private static final ArrayList<ChartCustomAttribute<?>> ATTRIBUTES = new ArrayList<ChartCustomAttribute<?>>();

    /** Attribute name. */
    public final String Name;

    /** Owner class. */
    public final Class<?> Owner;

    /** Default attribute value. */
    public final TValue DefaultValue;

    /** Type TValue class. */
    public final Class<TValue> Type;

    /** Additional attribute flags. */
    public final int flags;

    /** attribute index. */
    protected final int index;

    /** Non public constructor, instances are created by register. */
    protected ChartCustomAttribute(final String name, final Class<?> owner, final Class<TValue> type, final TValue defaultValue,
            final int flags) {
        Name = name;
        Owner = owner;
        DefaultValue = defaultValue;
        Type = type;
        this.flags = flags;
        // Each instance takes the next value of a static counter, so registered attributes get
        // distinct, increasing indexes.
        index = g_index++;
    }

    /**
     * Find and return custom attribute with given name and owner.
     * 
     * @param owner
     *            owner class.
     * @param name
     *            search name.
     * @return <b>null</b> in case if custom attribute with given name for specified owner not found.
     */
    protected static ChartCustomAttribute<?> findAttribute(final Class<?> owner, final String name) {
        ChartCustomAttribute<?> result = null;
        for (final ChartCustomAttribute<?> attr : ATTRIBUTES) {
            // The owner must be the same Class object (subclasses do not match), and the name is
            // compared ignoring case. The first registered match wins.
            if ((attr.Owner == owner) && attr.Name.equalsIgnoreCase(name)) {
                result = attr;
                break;
            }
        }
        return result;
    }

    /**
     * Find and return custom attribute with given name.
     * 
     * @param name
     *            search name.
     * @return <b>null</b> in case if custom attribute with given name not found.
     */
    protected static ChartCustomAttribute<?> findAttribute(final String name) {
        ChartCustomAttribute<?> result = null;
        for (final ChartCustomAttribute<?> attr : ATTRIBUTES) {
            // Owner is ignored here, so the earliest registered attribute with this name is
            // returned for any owner.
            if (attr.Name.equalsIgnoreCase(name)) {
                result = attr;
                break;
            }
        }
        return result;
    }

    /**
     * Register new custom attribute. If attribute with given name and owner already exists in collection of custom attributes, <b>InvalidParameterException</b> exception will be thrown.
     * 
     * @param <TValue>
     *            custom attribute type.
     * @param name
     *            attribute name.
     * @param owner
     *            owner class.
     * @param type
     *            attribute type.
     * @param defaultValue
     *            attribute default value.
     * @return new registered custom attribute {@link ChartCustomAttribute#findAttribute(Class, String)}.
     */
    public static <TValue> ChartCustomAttribute<TValue> register(final String name, final Class<?> owner, final Class<TValue> type,
            final TValue defaultValue) {
        // Registers with no flags (0).
        return ChartCustomAttribute.register(name, owner, type, defaultValue, 0);
    }

    /**
     * Register new custom attribute. If attribute with given name and owner already exists in collection of custom attributes, <b>InvalidParameterException</b> exception will be thrown.
     * 
     * @param <TValue>
     *            custom attribute type.
     * @param name
     *            attribute name.
     * @param owner
     *            owner class.
     * @param type
     *            attribute type.
     * @param defaultValue
     *            attribute default value.
     * @param flags
     *            additional attribute flags
     * @return new registered custom attribute {@link ChartCustomAttribute#findAttribute(Class, String)}.
     */
    public static <TValue> ChartCustomAttribute<TValue> register(final String name, final Class<?> owner, final Class<TValue> type,
            final TValue defaultValue, final int flags) {
        // A null name throws NullPointerException here, and a name with a space is rejected, both
        // before the registry is touched.
        ChartCustomAttribute.validateName(name);
        for (final ChartCustomAttribute<?> attr : ATTRIBUTES) {
            // The duplicate check ignores case, as findAttribute does, so names that differ only
            // in case count as the same attribute.
            if (attr.Name.equalsIgnoreCase(name) && (attr.Owner == owner)) {
                throw new InvalidParameterException("Attribute already presents");
            }
        }
        final ChartCustomAttribute<TValue> result = new ChartCustomAttribute<TValue>(name, owner, type, defaultValue, flags);
        // The registry is static, shared by every owner, and only grows.
        ATTRIBUTES.add(result);

        return result;
    }

    /**
     * Validate attribute name.
     * 
     * @param name
     *            attribute name.
     * @throws NullPointerException
     *             in case if name is NULL.
     * @throws IllegalArgumentException
     *             in case if name contains space symbols.
     */
    private static void validateName(final String name) {
        // Only the space character is rejected; tabs and other whitespace pass.
        // InvalidParameterException is a subclass of IllegalArgumentException.
        final char[] charArray = name.toCharArray();
        for (final char ch : charArray) {
            if (ch == ' ') {
                throw new InvalidParameterException("name");
            }
        }
    }

    @Override
    public int hashCode() {
        // equals is not overridden, so identity equality pairs with the unique index used as the
        // hash.
        return index;
    }

    /**
     * Parse incoming string message to attribute type TValue.
     * 
     * @param value
     *            input string value.
     * @return attribute value in type TValue.
     */
    @SuppressWarnings("unchecked")
    protected TValue parse(final String value) {
        // NOTE: check that this class contains static valueOf method
        Method mthd;
        try {
            // Works for types with a public valueOf(String), such as Integer or any enum; for
            // Integer, "42" gives 42.
            mthd = this.Type.getMethod("valueOf", String.class);
            try {
                // The receiver is null because valueOf is static. A parse failure inside valueOf
                // arrives wrapped in InvocationTargetException.
                return (TValue) mthd.invoke(null, value);
                // non-static valueOf was declared in Type class and method arguments mismatches
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            } catch (final InvocationTargetException e) {
                e.printStackTrace();
            }
            // looking up the valueOf method may be denied by a security manager
        } catch (final SecurityException e) {
            e.printStackTrace();
            // no public valueOf(String) method in Type class
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Any lookup or invocation failure yields null, not an exception.
        return null;
    }
}
