// Stand-in for androidx.core.view's MenuHostHelper: the menu providers an activity's options menu is built from.
package androidx.core.view;

import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
    public final MenuProviders mMenuProviders = new MenuProviders();

    /** The providers; this host shows no options menu, so there is nothing on screen to hide. */
    public static final class MenuProviders extends CopyOnWriteArrayList<Object> {
        public void hide() {
        }
    }
    private final Runnable onInvalidateMenu;

    public MenuHostHelper(Runnable onInvalidateMenu) {
        this.onInvalidateMenu = onInvalidateMenu;
    }

    public void addMenuProvider(Object provider) {
        mMenuProviders.add(provider);
        onInvalidateMenu.run();
    }

    public void removeMenuProvider(Object provider) {
        mMenuProviders.remove(provider);
        onInvalidateMenu.run();
    }
}
