package DranoBex.pewang.company.ui

import DranoBex.pewang.company.data.PaymentSyncRepository
import DranoBex.pewang.company.data.PaymentUiModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PaymentsViewModel(
    private val repository: PaymentSyncRepository
) : ViewModel() {

    private val _items = MutableStateFlow<List<PaymentUiModel>>(emptyList())
    val items: StateFlow<List<PaymentUiModel>> = _items.asStateFlow()

    private val _archivedItems = MutableStateFlow<List<PaymentUiModel>>(emptyList())
    val archivedItems: StateFlow<List<PaymentUiModel>> = _archivedItems.asStateFlow()

    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    val pendingPushCount: StateFlow<Int> = repository.getPendingSyncCount().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(2_000),
        0
    )

    val lastSuccessfulPushEpochMs = repository.getLastSuccessfulPushEpochMs()

    init {
        attachListeners()
    }

    private fun attachListeners() {
        repository.attachPrimaryInboxListener { docs ->
            _items.value = docs
            _loading.value = false
        }

        repository.attachArchiveListener { docs ->
            _archivedItems.value = docs
        }
    }

    fun clearError() {
        _error.value = null
    }

    fun refreshListener() {
        _error.value = null
        _loading.value = true
        repository.backfillFromDeviceInbox()
        repository.detachInboxListener()
        repository.detachArchiveListener()
        attachListeners()
    }

    fun forceSyncNow() {
        repository.forceSyncNow()
    }

    fun markClaimed(model: PaymentUiModel, orderNumber: String, reference: String) {
        viewModelScope.launch {
            runCatching {
                repository.claimPayment(
                    model.mpesaCode,
                    null,
                    orderNumber,
                    reference
                )
            }.onFailure {
                _error.value = "Could not mark payment as claimed."
            }
        }
    }

    fun claimPartial(model: PaymentUiModel, amountKes: Double, orderNumber: String, reference: String) {
        viewModelScope.launch {
            runCatching {
                repository.claimPayment(
                    model.mpesaCode,
                    amountKes,
                    orderNumber,
                    reference
                )
            }.onFailure {
                _error.value = "Could not apply partial claim."
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        repository.detachInboxListener()
        repository.detachArchiveListener()
    }

    companion object {
        fun factory(repository: PaymentSyncRepository): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return PaymentsViewModel(repository) as T
                }
            }
        }
    }
}
