// Stand-in for the afinal library's FinalActivity: after setContentView it binds the @ViewInject fields and their click methods.
package net.tsz.afinal;

import java.lang.reflect.Field;

import net.tsz.afinal.annotation.view.ViewInject;
import android.app.Activity;
import android.view.View;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		bindViews();
	}

	/** Gives each annotated field of this class and its superclasses the view of its id. */
	private void bindViews() {
		for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				field.setAccessible(true);
				try {
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				// Only click methods are wired here, whereas afinal's FinalActivity also wires the
				// longClick and itemClick attributes.
				if (inject.click().length() > 0) {
					view.setOnClickListener(new MethodClick(inject.click()));
				}
			}
		}
	}

	/** Calls the activity's public method of the given name taking a View. */
	private class MethodClick implements View.OnClickListener {
		private final String name;

		MethodClick(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			try {
				FinalActivity.this.getClass().getMethod(name, View.class).invoke(FinalActivity.this, v);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
