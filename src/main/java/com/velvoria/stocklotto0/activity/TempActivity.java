/*
 * Declares an empty AppCompatActivity subclass with no behavior.
 */
package com.velvoria.stocklotto0.activity;

import android.support.v7.app.AppCompatActivity;

public class TempActivity extends AppCompatActivity {
}
