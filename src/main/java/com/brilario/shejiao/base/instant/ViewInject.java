/*
 * Reads annotations on an activity by reflection and applies them: content layout, status bar
 * settings, view fields and click handlers. Each public method returns this, so calls can be
 * chained. setView has to run before injectViews and injectEvents, because both look views up with
 * findViewById, which returns null until content is set. A failed lookup is printed and skipped
 * instead of being rethrown.
 */
package com.brilario.shejiao.base.instant;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.instant.click.ClickView;
import com.brilario.shejiao.base.instant.click.DynamicHandler;
import com.brilario.shejiao.base.instant.click.ListenerViews;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * View层面的注解
 */
public class ViewInject {
    /**
     * Scanned by class and used for every findViewById call; set once in the constructor.
     */
    Activity activity;

    public ViewInject(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取 layout
     */
    public ViewInject setView() {
        // Walks from the concrete class up to Context, calling setContentView for each class that
        // carries @Layout. Ancestors are visited later, so an annotated ancestor's layout replaces
        // the subclass's.
        Class clazz = activity.getClass();
        while (clazz != Context.class) {
            Layout view = (Layout) clazz.getAnnotation(Layout.class);
            if (view != null) {
                try {
                    activity.setContentView(view.value());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            clazz = clazz.getSuperclass();
        }
        return this;
    }

    /**
     * 设置沉浸式
     * 默认是 浅色
     */
    public ViewInject TopNavigationBar() {
        // Only the concrete class is checked, and the annotation is not @Inherited, so one on a
        // superclass is ignored.
        TopNavigationBar topNavigationBar = activity.getClass().getAnnotation(TopNavigationBar.class);
        if (topNavigationBar == null) return this;
        try {
            // Flags apply from KitKat, the bar color only from Lollipop. The default color 0 has
            // alpha 0, so the bar becomes fully transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int color = topNavigationBar.color();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(color);
                }
                int barMode = topNavigationBar.setBarBiack();
                // setSystemUiVisibility replaces the whole flag set. A mode outside 0 to 2 leaves
                // the current flags as they are.
                switch (barMode) {
                    case 0:
                        activity.getWindow().getDecorView().setSystemUiVisibility(8192);
                        break;
                    case 1:
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        break;
                    case 2:
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 注解 获取控件
     */
    public ViewInject injectViews() {
        // Only fields declared on the concrete class are scanned, so annotated fields in a
        // superclass stay unset.
        Class<? extends Activity> CLASS = activity.getClass();
        Field[] fields = CLASS.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(InstantViews.class)) {
                InstantViews views = field.getAnnotation(InstantViews.class);
                int value = views.value();
                try {
                    // The public findViewById is found through inheritance. An id with no view
                    // gives null, which is stored. A view whose type doesn't fit the field makes
                    // set throw, and that is printed.
                    Method method = CLASS.getMethod("findViewById", int.class);
                    Object resView = method.invoke(activity, value);
                    field.setAccessible(true);
                    field.set(activity, resView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    /**
     * 注解 绑定点击事件
     */
    public ViewInject injectEvents() {
        Class<? extends Activity> CLASS = activity.getClass();
        // getDeclaredMethods covers only the concrete class, so a @ClickView method in a
        // superclass is never bound.
        Method[] methods = CLASS.getDeclaredMethods();
        for (Method method : methods) {
            //判断这个方法有没有注解
            if (method.isAnnotationPresent(ClickView.class)) {
//                从自定义注解中获取数据
                ClickView onClick = method.getAnnotation(ClickView.class);
                int[] id = onClick.value();
                //拿到注解中的注解 然后我们注解的注解获取拿到值 自定义注解一般不会为空
                ListenerViews eventBase = onClick.annotationType().getAnnotation(ListenerViews.class);
//                set方法名、监听器类型和回调方法名
                String methodName = eventBase.methodName();
                String listenerName = eventBase.listenerSetter();
                Class listenerType = eventBase.listenerType();

//                用动态代理实现监听器接口,回调交给 DynamicHandler 处理
                DynamicHandler dynamicHandler = new DynamicHandler(activity);
                // One handler and one proxy are built per annotated method and shared by all its
                // ids. ChatActivity's two ids therefore get the same listener object.
                Object listener = Proxy.newProxyInstance(
                        listenerType.getClassLoader(),
                        new Class[]{listenerType},
                        dynamicHandler);
//                将 methodName 与 method 关联
                dynamicHandler.addMethod(methodName, method);
//                为每个 id 对应的 View 设置监听器
                for (int anId : id) {
                    try {
                        Method method1 = CLASS.getMethod("findViewById", int.class);
                        method1.setAccessible(true);
//                        要获取数组数据这里拿到数组每一个的view
                        View view = (View) method1.invoke(activity, anId);
//                        再去获取设置监听器的 set 方法
                        Method eventListener = view.getClass().getMethod(listenerName, listenerType);
                        eventListener.setAccessible(true);
//                        到这里已经找到所有的listener类并完成赋值
                        eventListener.invoke(view, listener);

                    } catch (NoSuchMethodException e) {

                        // A view without the setter is skipped, and the remaining ids are still
                        // processed.
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this;
    }
}
