// Small working replacement of xUtils3's ViewInjector (not served)
package org.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public final class ViewInjector {

    private static final String TAG = "ViewInjector";

    ViewInjector() {
    }

    public void inject(Activity activity) {
        int layoutId = contentView(activity.getClass());
        if (layoutId != 0) {
            activity.setContentView(layoutId);
        }
        injectObject(activity, activity.getWindow().getDecorView());
    }

    public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
        int layoutId = contentView(fragment.getClass());
        if (layoutId == 0) {
            return null;
        }
        View root = inflater.inflate(layoutId, container, false);
        injectObject(fragment, root);
        return root;
    }

    public void inject(Object holder, View root) {
        injectObject(holder, root);
    }

    private static int contentView(Class<?> cls) {
        for (Class<?> c = cls; !isFramework(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                return contentView.value();
            }
        }
        return 0;
    }

    // fields and click methods of the class and its superclasses, up to the framework's
    private static void injectObject(final Object handler, View root) {
        for (Class<?> c = handler.getClass(); !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                int mod = field.getModifiers();
                if (viewInject == null || Modifier.isStatic(mod) || Modifier.isFinal(mod)
                        || field.getType().isPrimitive() || field.getType().isArray()) {
                    continue;
                }
                View view = root.findViewById(viewInject.value());
                if (view == null || !field.getType().isInstance(view)) {
                    Log.w(TAG, "no " + field.getType().getSimpleName() + " for " + c.getName() + "." + field.getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    Log.w(TAG, e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                Event event = method.getAnnotation(Event.class);
                if (event == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : event.value()) {
                    View view = id > 0 ? root.findViewById(id) : null;
                    if (view == null) {
                        Log.w(TAG, "no view " + id + " for " + c.getName() + "." + method.getName());
                        continue;
                    }
                    // Every tap calls the method here, whereas xUtils3 drops a click that comes
                    // within 300 ms of the one before.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                method.invoke(handler, v);
                            } catch (InvocationTargetException e) {
                                Throwable cause = e.getCause();
                                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                            } catch (IllegalAccessException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        if (c == null) {
            return true;
        }
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}
