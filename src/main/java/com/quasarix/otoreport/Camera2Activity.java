package com.quasarix.otoreport;

/** The camera screen VerificationAdapter opens on API 23 and later: the same as CameraActivity. */
public class Camera2Activity extends CameraActivity {
}
