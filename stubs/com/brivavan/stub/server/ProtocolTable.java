/*
 * Stand-in for the game server's message table; the game server is not part of this project.
 * It finds the request and response classes of com.brivavan.moegirlcafe.cmd on the classpath,
 * learns each one's msgType from its own constructors, reads a request by that type and makes the
 * answer of the same type: XRequest pairs with XResponse of its package, else with a response
 * class of the same msgType. No game rule is rebuilt here.
 */
package com.brivavan.stub.server;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.cmd.Response;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;

public class ProtocolTable {

	private static final String ROOT = "com/brivavan/moegirlcafe/cmd/";

	private final ClassLoader loader = ProtocolTable.class.getClassLoader();
	// msgType -> the request / response classes whose constructors set it
	private final HashMap<Integer, ArrayList<Class<?>>> requests = new HashMap<Integer, ArrayList<Class<?>>>();
	private final HashMap<Integer, ArrayList<Class<?>>> responses = new HashMap<Integer, ArrayList<Class<?>>>();

	public ProtocolTable() throws IOException, URISyntaxException {
		TreeSet<String> names = new TreeSet<String>();
		Enumeration<URL> roots = loader.getResources(ROOT);
		while (roots.hasMoreElements()) {
			URL url = roots.nextElement();
			if ("jar".equals(url.getProtocol())) {
				Enumeration<JarEntry> es = ((JarURLConnection) url.openConnection()).getJarFile().entries();
				while (es.hasMoreElements()) {
					addName(names, es.nextElement().getName());
				}
			} else {
				walk(new File(url.toURI()), ROOT, names);
			}
		}
		for (String name : names) {
			Class<?> c;
			try {
				c = Class.forName(name, false, loader);
			} catch (Throwable e) {
				continue;
			}
			boolean request = Request.class.isAssignableFrom(c);
			if (Modifier.isAbstract(c.getModifiers()) || c == Request.class || c == Response.class
					|| !(request || Response.class.isAssignableFrom(c))) {
				continue;
			}
			int type = msgTypeOf(c);
			if (type != 0) {
				HashMap<Integer, ArrayList<Class<?>>> map = request ? requests : responses;
				if (!map.containsKey(type)) {
					map.put(type, new ArrayList<Class<?>>());
				}
				map.get(type).add(c);
			}
		}
		// of several classes of one type, the one with the fewest fields is tried first (read)
		for (ArrayList<Class<?>> cs : requests.values()) {
			Collections.sort(cs, new Comparator<Class<?>>() {
				public int compare(Class<?> a, Class<?> b) {
					return fields(a).size() - fields(b).size();
				}
			});
		}
		System.out.println("ProtocolTable: " + requests.size() + " request types, " + responses.size() + " response types");
	}

	private static void walk(File dir, String path, Set<String> names) {
		File[] fs = dir.listFiles();
		if (fs == null) {
			return;
		}
		for (File f : fs) {
			if (f.isDirectory()) {
				walk(f, path + f.getName() + "/", names);
			} else {
				addName(names, path + f.getName());
			}
		}
	}

	private static void addName(Set<String> names, String path) {
		if (path.startsWith(ROOT) && path.endsWith(".class") && path.indexOf('$') < 0) {
			names.add(path.substring(0, path.length() - 6).replace('/', '.'));
		}
	}

	// the first non-zero msgType that one of the class's constructors sets, given plain arguments
	private static int msgTypeOf(Class<?> c) {
		for (Constructor<?> k : c.getDeclaredConstructors()) {
			try {
				Class<?>[] ps = k.getParameterTypes();
				Object[] args = new Object[ps.length];
				for (int i = 0; i < ps.length; i++) {
					args[i] = sample(ps[i]);
				}
				k.setAccessible(true);
				int type = c.getField("msgType").getInt(k.newInstance(args));
				if (type != 0) {
					return type;
				}
			} catch (Throwable e) {
				// this constructor wants other arguments; another one may tell
			}
		}
		return 0;
	}

	private static Object sample(Class<?> t) {
		if (t.isPrimitive()) {
			return Array.get(Array.newInstance(t, 1), 0);
		}
		if (t == String.class) {
			return "";
		}
		if (t.isArray()) {
			return Array.newInstance(t.getComponentType(), 0);
		}
		if (t.isAssignableFrom(ArrayList.class)) {
			return new ArrayList<Object>();
		}
		if (t.isAssignableFrom(HashMap.class)) {
			return new HashMap<Object, Object>();
		}
		try {
			return create(t);
		} catch (Throwable e) {
			return null;
		}
	}

	private static Object create(Class<?> c) throws ReflectiveOperationException {
		Constructor<?> k = c.getDeclaredConstructor();
		k.setAccessible(true);
		return k.newInstance();
	}

	/**
	 * Reads the body that follows the msgType int. Of the request classes of that type, the one
	 * whose fields fill the body exactly is taken; without one, only the Request fields (msgId,
	 * msgType, userId) are read.
	 */
	public Request read(int msgType, byte[] body) throws IOException, ReflectiveOperationException {
		// one byte more than the body: a class that fits leaves exactly it unread
		byte[] bs = Arrays.copyOf(body, body.length + 1);
		ArrayList<Class<?>> cs = requests.get(msgType);
		for (int i = 0; cs != null && i < cs.size(); i++) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bs));
			Request r = (Request) create(cs.get(i));
			try {
				r.read(in);
				if (in.skip(2) == 1) {
					return r;
				}
			} catch (RuntimeException | OutOfMemoryError e) {
				// another class of this type: its fields read as lengths that do not fit
			}
		}
		Request r = new Request();
		r.read(new DataInputStream(new ByteArrayInputStream(body)));
		return r;
	}

	public Class<?> responseClass(Request request, int msgType) {
		String name = request.getClass().getName();
		if (request.getClass() != Request.class && name.endsWith("Request")) {
			try {
				Class<?> c = Class.forName(name.substring(0, name.length() - 7) + "Response", false, loader);
				if (Response.class.isAssignableFrom(c)) {
					return c;
				}
			} catch (ClassNotFoundException e) {
				// not named after its request: found by msgType below
			}
		}
		ArrayList<Class<?>> cs = responses.get(msgType);
		return cs == null ? null : cs.get(0);
	}

	/**
	 * The response of the request's type with msgId echoed, code SUCCESS and every field that the
	 * request and the response share (same name, same type) copied over; null when no response
	 * class has that type.
	 */
	public Response answer(Request request, int msgType) throws ReflectiveOperationException {
		Class<?> c = responseClass(request, msgType);
		if (c == null) {
			return null;
		}
		Response response = (Response) create(c);
		ArrayList<Field> from = fields(request.getClass());
		for (Field t : fields(c)) {
			for (Field f : from) {
				if (f.getName().equals(t.getName()) && f.getGenericType().equals(t.getGenericType())) {
					t.set(response, f.get(request));
					break;
				}
			}
		}
		response.msgType = msgType;
		response.msgId = request.msgId;
		response.code = Response.SUCCESS;
		return response;
	}

	private static ArrayList<Field> fields(Class<?> c) {
		ArrayList<Field> list = new ArrayList<Field>();
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0 && !f.isSynthetic()) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}
}
