// Stand-in for xUtils 2's ViewUtils: fills @ViewInject fields and wires @OnClick methods by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewUtils {
	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		inject(activity, activity, null);
	}

	public static void inject(View view) {
		inject(view, null, view);
	}

	public static void inject(Object handler, View root) {
		inject(handler, null, root);
	}

	/** Views are looked up in the activity if one is given, else under root; the handler's superclasses count too. */
	private static void inject(final Object handler, Activity activity, View root) {
		// Only @ViewInject fields and @OnClick methods are handled in this stub, while xUtils 2's
		// ViewUtils also fills @ResInject and @PreferenceInject fields and wires its other event
		// annotations.
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("java.")
				&& !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				View v = vi == null ? null : find(activity, root, vi.value());
				if (v == null) continue;
				try {
					f.setAccessible(true);
					f.set(handler, v);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				if (oc == null) continue;
				m.setAccessible(true);
				for (int id : oc.value()) {
					View v = find(activity, root, id);
					if (v != null) v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View clicked) {
							try {
								if (m.getParameterTypes().length == 0) m.invoke(handler);
								else m.invoke(handler, clicked);
							} catch (InvocationTargetException e) {
								Throwable t = e.getCause();
								if (t instanceof RuntimeException) throw (RuntimeException) t;
								if (t instanceof Error) throw (Error) t;
								throw new RuntimeException(t);
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}

	private static View find(Activity activity, View root, int id) {
		return activity != null ? activity.findViewById(id) : root.findViewById(id);
	}
}
