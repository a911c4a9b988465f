/*
 * Loads payment records in pages from the repository, filtered by phone and code query text, and
 * exposes the list with loading, error and more-pages flags as state flows. refresh starts over
 * from the first page and replaces the list, while loadMore appends the page after the stored
 * cursor. Query text only takes effect on the next refresh, either direct or through applySearch.
 * The cursor and flags are shared by both loads, and loadMore does nothing while either load is
 * running or no further page is expected.
 */
package DranoBex.pewang.company.ui

import DranoBex.pewang.company.data.PaymentSyncRepository
import DranoBex.pewang.company.data.PaymentUiModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ArchiveViewModel(private val repository: PaymentSyncRepository) : ViewModel() {

    private val _items = MutableStateFlow<List<PaymentUiModel>>(emptyList())
    val items: StateFlow<List<PaymentUiModel>> = _items.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _loadingMore = MutableStateFlow(false)
    val loadingMore: StateFlow<Boolean> = _loadingMore.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _hasMore = MutableStateFlow(true)
    val hasMore: StateFlow<Boolean> = _hasMore.asStateFlow()

    private val _phoneQuery = MutableStateFlow("")
    val phoneQuery: StateFlow<String> = _phoneQuery.asStateFlow()

    private val _codeQuery = MutableStateFlow("")
    val codeQuery: StateFlow<String> = _codeQuery.asStateFlow()

    /**
     * Snapshot to continue after on the next page; null means the next load starts from the first
     * record.
     */
    private var cursor: DocumentSnapshot? = null
    private val pageSize = 30

    init {
        refresh()
    }

    /**
     * Only stores the text; nothing is reloaded until applySearch or refresh runs.
     */
    fun updatePhoneQuery(value: String) {
        _phoneQuery.value = value
    }

    fun updateCodeQuery(value: String) {
        _codeQuery.value = value
    }

    fun applySearch() {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            // The cursor and hasMore are reset before loading, so a failed refresh leaves the old
            // items in place with no cursor.
            cursor = null
            _hasMore.value = true
            runCatching {
                repository.loadArchivePage(
                    pageSize = pageSize,
                    startAfter = null,
                    phoneQuery = _phoneQuery.value,
                    codeQuery = _codeQuery.value
                )
            }.onSuccess { page ->
                _items.value = page.items
                cursor = page.nextCursor
                // More pages are expected only if a cursor came back and the page was full: 30
                // items with a cursor gives true, while 12 items or a null cursor gives false.
                _hasMore.value = page.nextCursor != null && page.items.size >= pageSize
            }.onFailure { _error.value = "Could not load archive." }
            // Cleared after both success and failure, so the spinner never stays on after an
            // error.
            _loading.value = false
        }
    }

    fun loadMore() {
        // Blocks overlapping loads and paging past the end, so the same cursor is never requested
        // twice at once.
        if (_loading.value || _loadingMore.value || !_hasMore.value) return
        viewModelScope.launch {
            _loadingMore.value = true
            runCatching {
                repository.loadArchivePage(
                    pageSize = pageSize,
                    startAfter = cursor,
                    phoneQuery = _phoneQuery.value,
                    codeQuery = _codeQuery.value
                )
            }.onSuccess { page ->
                _items.value = _items.value + page.items
                // On failure this step is skipped and the cursor stays unchanged, so calling
                // loadMore again retries the same page.
                cursor = page.nextCursor
                _hasMore.value = page.nextCursor != null && page.items.size >= pageSize
            }.onFailure { _error.value = "Could not load more archive items." }
            _loadingMore.value = false
        }
    }

    companion object {
        fun factory(repository: PaymentSyncRepository): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Whatever class is requested, this builds an ArchiveViewModel around the
                    // given repository; the cast is unchecked.
                    return ArchiveViewModel(repository) as T
                }
            }
        }
    }
}
