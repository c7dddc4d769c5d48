package com.nd.hy.android.lesson.activity;

import android.support.v7.app.AppCompatActivity;

public class ScreeningsEnrollActivity extends AppCompatActivity {
}
