/*
 * Checks that SingleSelectDialog accepts null arguments and gives null back from getArguments.
 */
package com.brasavik.common.view.dialog;

import static org.junit.Assert.assertNull;

import com.brasavik.common.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SingleSelectDialogTest {

    @Test
    public void argumentsCanBeCleared() {
        SingleSelectDialog dialog = new SingleSelectDialog();
        dialog.setArguments(null);
        assertNull(dialog.getArguments());
    }
}
