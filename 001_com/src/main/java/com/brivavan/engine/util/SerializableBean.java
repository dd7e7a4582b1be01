/*
 * Reflection-driven binary codec: fields() builds and caches the ordered field list per runtime
 * class, write hands each field's generic type and value to writeValue, and read mirrors it
 * through readValue. Both sides must use the same class layout for the bytes to line up.
 * supported() filters the fields up front, so writeValue and readValue only meet accepted types.
 * Errors are printed, not thrown: write returns false, and read leaves the bean partly filled.
 */
package com.brivavan.engine.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

// Base of the beans, requests and responses. The default read/write walk the instance fields by
// reflection: class levels from the topmost subclass down to the runtime class, each level's fields
// sorted by name; static, transient, synthetic fields and fields of other types are skipped.
// Primitives go as DataOutput writes them; boxes and beans behind a presence flag; String (UTF-8),
// arrays, collections and maps behind an int length, -1 for null. A nested bean goes through its
// own write, so a class that overrides read/write keeps its layout inside others.
public class SerializableBean implements Serializable {

	/**
	 * The list depends only on the class, so a race on a miss just builds the same array twice.
	 */
	private static final ConcurrentHashMap<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<Class<?>, Field[]>();

	/**
	 * Fields are set in fields() order; a short stream fails partway, leaving earlier fields set
	 * and later ones unchanged.
	 */
	public void read(DataInputStream in) {
		try {
			for (Field f : fields(getClass())) {
				f.set(this, readValue(in, f.getGenericType()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}

	public void read(byte[] data) {
		read(new DataInputStream(new ByteArrayInputStream(data)));
	}

	/**
	 * On false, the bytes of the fields before the error are already in out.
	 */
	public boolean write(DataOutputStream out) {
		try {
			for (Field f : fields(getClass())) {
				writeValue(out, f.getGenericType(), f.get(this));
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
		return false;
	}

	public byte[] getData() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The result of write is not checked, so after an error the array holds only what was
		// written before it.
		write(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	/**
	 * Classes are inserted at the front while walking up. For C extends B extends SerializableBean
	 * the order is B's fields by name, then C's fields by name.
	 */
	private static Field[] fields(Class<?> c) {
		Field[] fs = FIELDS.get(c);
		if (fs == null) {
			ArrayList<Class<?>> levels = new ArrayList<Class<?>>();
			for (Class<?> k = c; k != null && k != SerializableBean.class && k != Object.class; k = k.getSuperclass()) {
				levels.add(0, k);
			}
			ArrayList<Field> list = new ArrayList<Field>();
			for (Class<?> k : levels) {
				Field[] declared = k.getDeclaredFields();
				// getDeclaredFields has no fixed order; sorting makes the layout stable, and
				// renaming a field moves it on the wire.
				Arrays.sort(declared, new Comparator<Field>() {
					public int compare(Field a, Field b) {
						return a.getName().compareTo(b.getName());
					}
				});
				for (Field f : declared) {
					int m = f.getModifiers();
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !supported(f.getGenericType())) {
						continue;
					}
					// This lets private fields, such as AntiCrackNum's key and masked, be read and
					// written.
					f.setAccessible(true);
					list.add(f);
				}
			}
			fs = list.toArray(new Field[list.size()]);
			FIELDS.put(c, fs);
		}
		return fs;
	}

	/**
	 * For example, List<String> gives List; type variables and wildcards give null, which
	 * supported() rejects.
	 */
	private static Class<?> raw(Type t) {
		if (t instanceof Class) {
			return (Class<?>) t;
		}
		if (t instanceof ParameterizedType) {
			return raw(((ParameterizedType) t).getRawType());
		}
		if (t instanceof GenericArrayType) {
			return Array.newInstance(raw(((GenericArrayType) t).getGenericComponentType()), 0).getClass();
		}
		return null;
	}

	private static Type component(Type t) {
		if (t instanceof GenericArrayType) {
			return ((GenericArrayType) t).getGenericComponentType();
		}
		return ((Class<?>) t).getComponentType();
	}

	/**
	 * Gives null for a raw collection or map type.
	 */
	private static Type typeArg(Type t, int i) {
		return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[i] : null;
	}

	private static boolean supported(Type t) {
		Class<?> c = raw(t);
		if (c == null) {
			return false;
		}
		if (c.isPrimitive() || c == String.class || c == Boolean.class || c == Byte.class || c == Short.class || c == Character.class
				|| c == Integer.class || c == Long.class || c == Float.class || c == Double.class) {
			return true;
		}
		if (SerializableBean.class.isAssignableFrom(c)) {
			// Abstract bean types are refused because readValue must instantiate the declared
			// type.
			return !Modifier.isAbstract(c.getModifiers());
		}
		if (c.isArray()) {
			return supported(component(t));
		}
		if (Collection.class.isAssignableFrom(c)) {
			// Checked recursively: Map<String, List<Point>> passes, while List<Object> or a raw
			// List fails and the field is skipped.
			return typeArg(t, 0) != null && supported(typeArg(t, 0));
		}
		if (Map.class.isAssignableFrom(c)) {
			return typeArg(t, 0) != null && supported(typeArg(t, 0)) && supported(typeArg(t, 1));
		}
		return false;
	}

	/**
	 * readValue tests the same cases in the same order, so the two must change together.
	 */
	private static void writeValue(DataOutputStream out, Type t, Object v) throws IOException {
		Class<?> c = raw(t);
		if (c.isPrimitive()) {
			writePrimitive(out, c, v);
		} else if (c == String.class) {
			if (v == null) {
				out.writeInt(-1);
			} else {
				byte[] b = ((String) v).getBytes(StandardCharsets.UTF_8);
				out.writeInt(b.length);
				out.write(b);
			}
		} else if (c.isArray()) {
			if (v == null) {
				out.writeInt(-1);
			} else if (c == byte[].class) {
				out.writeInt(((byte[]) v).length);
				out.write((byte[]) v);
			} else {
				int n = Array.getLength(v);
				out.writeInt(n);
				Type ct = component(t);
				for (int i = 0; i < n; i++) {
					writeValue(out, ct, Array.get(v, i));
				}
			}
		} else if (Collection.class.isAssignableFrom(c)) {
			if (v == null) {
				out.writeInt(-1);
			} else {
				Collection<?> col = (Collection<?>) v;
				out.writeInt(col.size());
				for (Object o : col) {
					// Elements go in iteration order, so with HashSet or HashMap equal contents
					// can give different bytes.
					writeValue(out, typeArg(t, 0), o);
				}
			}
		} else if (Map.class.isAssignableFrom(c)) {
			if (v == null) {
				out.writeInt(-1);
			} else {
				Map<?, ?> map = (Map<?, ?>) v;
				out.writeInt(map.size());
				for (Map.Entry<?, ?> e : map.entrySet()) {
					writeValue(out, typeArg(t, 0), e.getKey());
					writeValue(out, typeArg(t, 1), e.getValue());
				}
			}
		} else {
			// boxes and beans
			out.writeBoolean(v != null);
			if (v == null) {
				return;
			}
			if (v instanceof SerializableBean) {
				// Throwing stops the outer write instead of letting it continue after a partial
				// nested bean.
				if (!((SerializableBean) v).write(out)) {
					throw new IOException("nested bean write failed");
				}
			} else {
				// Unboxes through the matching primitive: an Integer 5 becomes writeInt(5).
				writePrimitive(out, primitive(c), v);
			}
		}
	}

	/**
	 * Any negative length reads as null, not only -1.
	 */
	private static Object readValue(DataInputStream in, Type t) throws IOException, ReflectiveOperationException {
		Class<?> c = raw(t);
		if (c.isPrimitive()) {
			return readPrimitive(in, c);
		}
		if (c == String.class) {
			int n = in.readInt();
			if (n < 0) {
				return null;
			}
			byte[] b = new byte[n];
			in.readFully(b);
			return new String(b, StandardCharsets.UTF_8);
		}
		if (c.isArray()) {
			int n = in.readInt();
			if (n < 0) {
				return null;
			}
			if (c == byte[].class) {
				byte[] b = new byte[n];
				in.readFully(b);
				return b;
			}
			Type ct = component(t);
			// raw(ct) gives a typed array, for example int[] for int, and Array.set unboxes each
			// element into it.
			Object a = Array.newInstance(raw(ct), n);
			for (int i = 0; i < n; i++) {
				Array.set(a, i, readValue(in, ct));
			}
			return a;
		}
		if (Collection.class.isAssignableFrom(c)) {
			int n = in.readInt();
			if (n < 0) {
				return null;
			}
			// A declared interface or abstract type gets a default: SortedSet gets TreeSet,
			// another Set gets HashSet, Queue gets LinkedList, and anything else gets ArrayList. A
			// concrete type goes through create.
			@SuppressWarnings("unchecked")
			Collection<Object> col = (Collection<Object>) (c.isInterface() || Modifier.isAbstract(c.getModifiers())
					? (SortedSet.class.isAssignableFrom(c) ? new TreeSet<Object>() : Set.class.isAssignableFrom(c) ? new HashSet<Object>()
							: Queue.class.isAssignableFrom(c) ? new LinkedList<Object>() : new ArrayList<Object>()) : create(c));
			for (int i = 0; i < n; i++) {
				col.add(readValue(in, typeArg(t, 0)));
			}
			return col;
		}
		if (Map.class.isAssignableFrom(c)) {
			int n = in.readInt();
			if (n < 0) {
				return null;
			}
			@SuppressWarnings("unchecked")
			Map<Object, Object> map = (Map<Object, Object>) (c.isInterface() || Modifier.isAbstract(c.getModifiers())
					? (SortedMap.class.isAssignableFrom(c) ? new TreeMap<Object, Object>() : new HashMap<Object, Object>()) : create(c));
			for (int i = 0; i < n; i++) {
				// The key is read before the value, as each entry was written.
				Object k = readValue(in, typeArg(t, 0));
				map.put(k, readValue(in, typeArg(t, 1)));
			}
			return map;
		}
		// Only boxes and beans reach here, and both carry the presence flag.
		if (!in.readBoolean()) {
			return null;
		}
		if (SerializableBean.class.isAssignableFrom(c)) {
			// The declared field class is instantiated, and its own read consumes its bytes.
			SerializableBean bean = (SerializableBean) create(c);
			bean.read(in);
			return bean;
		}
		return readPrimitive(in, primitive(c));
	}

	/**
	 * A class without a no-argument constructor throws NoSuchMethodException here, which the outer
	 * read catches.
	 */
	private static Object create(Class<?> c) throws ReflectiveOperationException {
		Constructor<?> k = c.getDeclaredConstructor();
		k.setAccessible(true);
		return k.newInstance();
	}

	private static Class<?> primitive(Class<?> box) {
		if (box == Boolean.class) return boolean.class;
		if (box == Byte.class) return byte.class;
		if (box == Short.class) return short.class;
		if (box == Character.class) return char.class;
		if (box == Integer.class) return int.class;
		if (box == Long.class) return long.class;
		if (box == Float.class) return float.class;
		// supported() lets only the eight boxes reach here, so double is the remaining case.
		return double.class;
	}

	private static void writePrimitive(DataOutputStream out, Class<?> c, Object v) throws IOException {
		if (c == boolean.class) out.writeBoolean((Boolean) v);
		else if (c == byte.class) out.writeByte((Byte) v);
		else if (c == short.class) out.writeShort((Short) v);
		else if (c == char.class) out.writeChar((Character) v);
		else if (c == int.class) out.writeInt((Integer) v);
		else if (c == long.class) out.writeLong((Long) v);
		else if (c == float.class) out.writeFloat((Float) v);
		else out.writeDouble((Double) v);
	}

	/**
	 * Results are boxed; Field.set and Array.set unbox them for primitive targets.
	 */
	private static Object readPrimitive(DataInputStream in, Class<?> c) throws IOException {
		if (c == boolean.class) return in.readBoolean();
		if (c == byte.class) return in.readByte();
		if (c == short.class) return in.readShort();
		if (c == char.class) return in.readChar();
		if (c == int.class) return in.readInt();
		if (c == long.class) return in.readLong();
		if (c == float.class) return in.readFloat();
		return in.readDouble();
	}
}
