package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The app's main screen: sign-in, the four tabs and the side menu. */
public class MainActivity extends AppCompatActivity {
}
