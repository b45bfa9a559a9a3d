package com.landania.pay.ui; public class DialogLoading {}
