// Stand-in for ButterKnife: builds the pre-generated <Target>_ViewBinding class.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {
	private ButterKnife() {}

	public static Unbinder bind(Activity target) {
		return bind(target, target.getWindow().getDecorView());
	}

	public static Unbinder bind(View target) {
		return bind(target, target);
	}

	public static Unbinder bind(Dialog target) {
		return bind(target, target.getWindow().getDecorView());
	}

	public static Unbinder bind(Object target, View source) {
		// Each call walks the class chain and looks up the binding constructor again, whereas
		// ButterKnife itself keeps the constructor found for each class in a static cache.
		for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			String name = cls.getName();
			if (name.startsWith("android.") || name.startsWith("java.")) break;
			Class<?> binding;
			try {
				binding = Class.forName(name + "_ViewBinding", true, cls.getClassLoader());
			} catch (ClassNotFoundException e) {
				continue;
			}
			try {
				Constructor<?> c = binding.getConstructor(cls, View.class);
				return (Unbinder) c.newInstance(target, source);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) throw (RuntimeException) cause;
				if (cause instanceof Error) throw (Error) cause;
				throw new RuntimeException("Unable to create binding instance.", cause);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("Unable to create binding for " + name, e);
			}
		}
		return Unbinder.EMPTY;
	}
}
