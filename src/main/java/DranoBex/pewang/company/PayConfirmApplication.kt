package DranoBex.pewang.company

import DranoBex.pewang.company.data.FirebaseRuntime
import DranoBex.pewang.company.data.PaymentSyncRepository
import DranoBex.pewang.company.data.SettingsRepository
import DranoBex.pewang.company.data.local.AppDatabase
import android.app.Application
import androidx.room.Room
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.runBlocking

/** Builds the settings store, the Firebase runtime, the local database and the sync repository. */
class PayConfirmApplication : Application() {
    lateinit var settingsRepository: SettingsRepository
        private set
    lateinit var firebaseRuntime: FirebaseRuntime
        private set
    lateinit var paymentSyncRepository: PaymentSyncRepository
        private set

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        settingsRepository = SettingsRepository(this)
        firebaseRuntime = FirebaseRuntime(this, settingsRepository)
        // The custom project, if one is stored, must be active before anything asks for a store.
        runBlocking { firebaseRuntime.initializeFromStoredSettings() }
        val database = Room.databaseBuilder(this, AppDatabase::class.java, "payconfirm.db").build()
        paymentSyncRepository = PaymentSyncRepository(
            this,
            settingsRepository,
            firebaseRuntime,
            database.processedMpesaDao(),
            database.pendingSyncDao(),
        )
    }
}
