/*
 * Checks that the document hub starts the company profile screen from one entry and the personal
 * profile screen from the other, logged in as the admin. TestApp.next reads the activity started
 * by the last click, so each click is checked before the next one is made.
 */
package com.teltedor.zqbang.branch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocManagerActivityTest {

    @Test
    public void hubOpensTheCompanyAndPersonalProfiles() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        DocManagerActivity a = Robolectric.buildActivity(DocManagerActivity.class).setup().get();
        a.findViewById(R.id.doc_tv_company).performClick();
        assertEquals(CompanyProfileActivity.class, TestApp.next(a).getClass());
        a.findViewById(R.id.doc_tv_person).performClick();
        assertEquals(PersonalProfileActivity.class, TestApp.next(a).getClass());
    }
}
