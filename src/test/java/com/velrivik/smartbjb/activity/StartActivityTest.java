package com.velrivik.smartbjb.activity;

import com.velrivik.smartbjb.AppHarness;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartActivityTest extends AppHarness {

    @Test
    public void splashOpensLoginWhenNoLoginIsSaved() {
        LoginActivity login = (LoginActivity) startApp();
        assertScreen(LoginActivity.class, login);
        assertEquals("normal", login.getIntent().getStringExtra("SALOGIN"));
    }
}
